/*
 * Multipart writer that holds a part list from the caller and always writes each part's header
 * fields as UTF-8, whatever charset the constructor received.
 */
package cz.msebera.android.httpclient.entity.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

@SuppressWarnings("deprecation")
class c extends a {

    private final List<FormBodyPart> b;

    public c(final String subType, final Charset charset, final String boundary,
            final List<FormBodyPart> parts) {
        super(subType, charset, boundary);
        // Only the reference is stored, so later changes the caller makes to the list show up in
        // writes and in c().
        this.b = parts;
    }

    @Override
    public List<FormBodyPart> a() {
        return b;
    }

    @Override
    protected void a(final FormBodyPart part,
            final OutputStream out) throws IOException {
        final Header header = part.getHeader();
        for (final MinimalField field: header) {
            a(field, MIME.UTF8_CHARSET, out);
        }
    }

}
