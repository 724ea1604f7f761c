/*
 * Describes one file part of a multipart upload.
 */
package com.android.gmacs.http.request;

public class UploadFile {
    public String filePath;
    public String fieldName;
    public String contentType;
    public String fileName;
}
