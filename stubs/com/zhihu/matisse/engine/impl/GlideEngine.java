// Stand-in for com.zhihu.matisse.engine.impl.GlideEngine (Matisse library not served): names the loader of
// the picker's thumbnails; the system picker that stands in for Matisse draws its own.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
