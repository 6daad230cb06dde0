/*
 * Writes a multipart body: for each part, a boundary line, the part's header fields and the part
 * body, then a closing boundary. It can also work out the total length without writing any body.
 * Subclasses supply the part list through a() and choose how each header field is encoded through
 * the abstract a(FormBodyPart, OutputStream). For that they call the static field writers here,
 * which put name, buffer b, body and buffer c on the stream. All framing bytes come from three
 * fixed buffers, b, c and d, which are encoded once when the class loads.
 */
package cz.msebera.android.httpclient.entity.mime;

import cz.msebera.android.httpclient.entity.mime.content.ContentBody;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.ByteArrayBuffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.List;

@SuppressWarnings("deprecation")
abstract class a {

    private static final ByteArrayBuffer b = a(MIME.DEFAULT_CHARSET, "");

    private static final ByteArrayBuffer c = a(MIME.DEFAULT_CHARSET, "");

    private static final ByteArrayBuffer d = a(MIME.DEFAULT_CHARSET, "");

    private final String e;
    private final String f;

    protected final Charset a;

    /**
     * Encodes the string with the given charset and copies only the encoded bytes, from position()
     * for remaining() bytes, into a buffer of exactly that size. The ByteBuffer's spare capacity
     * is not copied.
     */
    private static ByteArrayBuffer a(final Charset charset, final String string) {
        final ByteBuffer encoded = charset.encode(CharBuffer.wrap(string));
        final ByteArrayBuffer bab = new ByteArrayBuffer(encoded.remaining());
        bab.append(encoded.array(), encoded.position(), encoded.remaining());
        return bab;
    }

    private static void a(final ByteArrayBuffer b, final OutputStream out) throws IOException {
        out.write(b.buffer(), 0, b.length());
    }

    private static void a(final String s, final Charset charset, final OutputStream out) throws IOException {
        final ByteArrayBuffer b = a(charset, s);
        a(b, out);
    }

    private static void a(final String s, final OutputStream out) throws IOException {
        final ByteArrayBuffer b = a(MIME.DEFAULT_CHARSET, s);
        a(b, out);
    }
    /**
     * Writes one header field in MIME.DEFAULT_CHARSET, in the order name, buffer b, body, buffer
     * c.
     */
    protected static void a(
            final MinimalField field,
            final OutputStream out) throws IOException {

        a(field.getName(), out);
        a(b, out);
        a(field.getBody(), out);
        a(c, out);
    }
    /**
     * Same layout as the two-argument form, but name and body are encoded in the charset passed
     * in.
     */
    protected static void a(
            final MinimalField field,
            final Charset charset,
            final OutputStream out) throws IOException {

        a(field.getName(), charset, out);
        a(b, out);
        a(field.getBody(), charset, out);
        a(c, out);
    }

    /**
     * subType and boundary are required. A null charset falls back to MIME.DEFAULT_CHARSET, and
     * the chosen charset is also used to encode the boundary.
     */
    public a(final String subType, final Charset charset, final String boundary) {
        super();
        Args.notNull(subType, "Multipart subtype");
        Args.notNull(boundary, "Multipart boundary");
        this.e = subType;
        this.a = charset != null ? charset : MIME.DEFAULT_CHARSET;
        this.f = boundary;
    }

    public String b() {
        return this.f;
    }

    /**
     * With writeContent false, every framing and header byte is still written but part bodies are
     * skipped. c() uses this to measure the overhead.
     */
    void a(final OutputStream out, final boolean writeContent) throws IOException {

        // The boundary is encoded once per call and reused for every part line and for the closing
        // line.
        final ByteArrayBuffer boundary = a(this.a, b());
        for (final FormBodyPart part: a()) {
            // boundary
            a(d, out);
            a(boundary, out);
            a(c, out);

            // part header
            a(part, out);
            a(c, out);

            // part body
            if (writeContent) {
                part.getBody().writeTo(out);
            }
            a(c, out);
        }
        // closing boundary
        a(d, out);
        a(boundary, out);
        // Unlike the per-part boundary lines, the closing boundary is followed by buffer d again
        // before buffer c.
        a(d, out);
        a(c, out);
    }

    public void a(final OutputStream out) throws IOException {
        a(out, true);
    }

    /**
     * Adds up each body's declared length, then adds the size of a dry run that leaves the bodies
     * out. For example, bodies of 10 and 20 bytes with 150 bytes of framing give 180. If any body
     * reports a negative length, the total is unknown and -1 is returned at once.
     */
    public long c()  {
        long contentLen = 0;
        for (final FormBodyPart part: a()) {
            final ContentBody body = part.getBody();
            final long len = body.getContentLength();
            if (len >= 0) {
                contentLen += len;
            } else {
                return -1;
            }
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The dry run writes to an in-memory stream, and any IOException is reported only as
            // -1.
            a(out, false);
            final byte[] extra = out.toByteArray();
            return contentLen + extra.length;
        } catch (final IOException ex) {
            // Should never happen
            return -1;
        }
    }

    public abstract List<FormBodyPart> a();

    protected abstract void a(FormBodyPart part, OutputStream out) throws IOException;
}
