package oracle.dbtools.common.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.http.errors.BadRequestException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * The fields of a submitted HTML form, sent either URL encoded or as multipart/form-data. A text
 * field's value is a {@link String}, an uploaded file's a {@link FileItem}.
 */
public class FormFields {

    private final HttpServletRequest request;
    private final Map<String, Object> multipart;

    /**
     * @param request a request carrying a form; a multipart body is read at once
     * @throws BadRequestException if a multipart body cannot be read
     */
    public FormFields(HttpServletRequest request) {
        this.request = request;
        if (ServletFileUpload.isMultipartContent(request)) {
            multipart = new HashMap<>();
            try {
                List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
                for (FileItem item : items) {
                    if (item.isFormField()) {
                        multipart.put(item.getFieldName(), item.getString(encoding(request)));
                    } else {
                        multipart.put(item.getFieldName(), item);
                    }
                }
            } catch (FileUploadException | UnsupportedEncodingException e) {
                throw new BadRequestException(e);
            }
        } else {
            multipart = null;
        }
    }

    /**
     * @param name the field name
     * @return the value of the field, or null if the form has no such field
     */
    public Object get(String name) {
        if (multipart != null) {
            return multipart.get(name);
        }
        return request.getParameter(name);
    }

    private static String encoding(HttpServletRequest request) {
        String encoding = request.getCharacterEncoding();
        return encoding == null ? "UTF-8" : encoding;
    }
}
