/*
 * Answers whether a path names an audio, video, image or office-document file, each check
 * comparing the lowercased extension from ext with a fixed set or string.
 */
package com.mobile.fonetool.utils

/** The kind of a file, by its extension. */
object MediaFile {
    private val audio = setOf("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma", "mid", "midi", "opus")
    private val video = setOf("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "ts", "mpg", "mpeg")
    private val image = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif")

    /**
     * The directory is cut off first, so a dot in a folder name is ignored: "/a.b/Song.MP3" gives
     * "mp3"; a null path or a name without a dot gives "", which matches no kind.
     */
    private fun ext(path: String?) = path?.substringAfterLast('/')?.substringAfterLast('.', "")?.lowercase() ?: ""

    @JvmStatic fun isAudioFileType(path: String?) = ext(path) in audio
    @JvmStatic fun isVideoFileType(path: String?) = ext(path) in video
    @JvmStatic fun isImageFileType(path: String?) = ext(path) in image
    @JvmStatic fun isWordFileType(path: String?) = ext(path) in setOf("doc", "docx")
    @JvmStatic fun isTxtFileType(path: String?) = ext(path) == "txt"
    @JvmStatic fun isPPTFileType(path: String?) = ext(path) in setOf("ppt", "pptx")
    @JvmStatic fun isPDFFileType(path: String?) = ext(path) == "pdf"
    @JvmStatic fun isExcelFileType(path: String?) = ext(path) in setOf("xls", "xlsx")
}
