/*
 * Fetches text from a URL and scans it line by line to find the comment written above the first
 * line that mentions a given function name. downloadCode joins lines with the platform line
 * separator, and extractFunctionCommentByFunctionName splits on that same separator, so the output
 * of one can be fed to the other without losing line boundaries.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CodeSenseUtils {

    /**
     * Any exception is caught and dropped, so a bad URL or a read failure returns whatever was
     * read so far, possibly an empty string; the reader is closed in finally either way.
     */
    public static String downloadCode(String url) {
        StringBuilder code = new StringBuilder();
        BufferedReader reader = null;
        try {
            URL codeUrl = new URL(url);
            reader = new BufferedReader(new InputStreamReader(codeUrl.openStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                code.append(line).append(System.lineSeparator());
            }
        } catch (Exception e) {
        } finally {
            CloseableUtils233.close(reader);
        }
        return code.toString();
    }

    /**
     * The match is a plain substring test, so the first line containing the name, even a call, is
     * taken as the declaration; an empty list means no match or no comment.
     */
    public static List<String> extractFunctionCommentByFunctionName(String code, String functionName) {
        List<String> comments = new ArrayList<>();

        String[] lines = code.split(System.lineSeparator());
        int startIndex = -1;
        int endIndex = -1;

        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains(functionName)) {
                startIndex = i;
                break;
            }
        }

        boolean isMatch = false;
        if (startIndex != -1) {
            for (int i = startIndex - 1; i >= 0; i--) {
                String currentLine = lines[i].trim();
                if (currentLine.endsWith("*/") && !isMatch) {
                    isMatch = true;
                    comments.add(currentLine);
                    // a one-line comment starts where it ends
                    if (currentLine.startsWith("/*")) {
                        break;
                    }
                } else if (currentLine.startsWith("/*") && isMatch) {
                    comments.add(currentLine);
                    break;
                } else {
                    if (isMatch) {
                        comments.add(currentLine);
                    } else if (!currentLine.isEmpty() && !currentLine.startsWith("//") && !currentLine.startsWith("@")) {
                        // code above the function before any comment: it has none
                        break;
                    }

                    if (currentLine.startsWith("//")) {
                        comments.add(currentLine.trim());
                    }
                }
            }
        }

        List<String> reversedComments = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            reversedComments.add(comments.get(i));
        }
        return reversedComments;
    }

}
