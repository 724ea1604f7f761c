package com.obroria.core.request;

/** One file of a multipart request, read from path when the request is sent. */
public class Part {
    public String name;
    public String fileName;
    /**
     * The file is read only when the request is sent, so it must still exist then.
     */
    public String path;
    public String contentType;
}
