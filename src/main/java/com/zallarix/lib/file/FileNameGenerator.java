/*
 * Contract for turning a URL into a file name.
 */
package com.zallarix.lib.file;

public interface FileNameGenerator {

    public String generateName(String url);
}
