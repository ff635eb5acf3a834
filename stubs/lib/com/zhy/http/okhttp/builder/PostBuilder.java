// Stand-in for the okhttputils library, which no registry serves: the POST builder returned by OkHttpUtils.post().
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST: a url-encoded form of the params, or, once a file is added, a multipart body
 * with the params as parts and each file as a file part.
 */
public class PostBuilder {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String mUrl;
    private Map<String, String> mParams;
    private final List<FilePart> mFiles = new ArrayList<>();

    public PostBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    /**
     * Adds one file part named {@code name}, sent as {@code filename}.
     */
    public PostBuilder addFile(String name, String filename, File file) {
        mFiles.add(new FilePart(name, filename, file));
        return this;
    }

    /**
     * Adds every file of the map under the part name {@code key}, each sent as its map key.
     */
    public PostBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            mFiles.add(new FilePart(key, entry.getKey(), entry.getValue()));
        }
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (FilePart part : mFiles) {
                multipart.addFormDataPart(part.name, part.filename,
                        RequestBody.create(OCTET_STREAM, part.file));
            }
            body = multipart.build();
        }
        Request request = new Request.Builder().url(mUrl).post(body).build();
        return new RequestCall(request);
    }

    private static class FilePart {
        final String name;
        final String filename;
        final File file;

        FilePart(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
