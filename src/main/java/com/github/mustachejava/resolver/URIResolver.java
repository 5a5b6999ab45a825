/*
 * Opens a template by parsing its name as a URI, turning that into a URL, opening its stream and
 * reading it as UTF-8 text.
 */
package com.github.mustachejava.resolver;

import com.github.mustachejava.MustacheResolver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;

/**
 * MustacheResolver that takes a URI as the resource name
 */
public class URIResolver implements MustacheResolver {

    @Override
    public Reader getReader(String resourceName) {
        try {
            URI uri = new URI(resourceName);
            URL url = uri.toURL();
            InputStream in = url.openStream();
            return new InputStreamReader(in, "UTF-8");
        } catch (Exception e) {
            // Every failure, from a malformed URI to an unopenable stream, returns null instead of
            // throwing.
            return null;
        }
    }

}
