/*
 * Checks the two checksum methods of GameCanvas against the shipped resources and against a copy
 * with one bit flipped. It does this by loading a second GameCanvas class through a class loader
 * that serves the copy in place of the named resource, so a change to 3.png trips the third check
 * and not the fifth.
 */
package app.game;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;

/** The anti-tamper checks, handed a changed copy of a shipped resource through a class loader. */
public class ChecksumTest {
    static boolean check(final String tampered, String method) throws Exception {
        final File copy = File.createTempFile("tampered", ".png");
        copy.deleteOnExit();
        if (tampered != null) {
            InputStream in = GameCanvas.class.getResourceAsStream(tampered);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            // Flipping the low bit of the middle byte changes the file's content but keeps its
            // length.
            data[data.length / 2] ^= 1;
            FileOutputStream out = new FileOutputStream(copy);
            out.write(data);
            out.close();
        }
        ClassLoader loader = new ClassLoader(ChecksumTest.class.getClassLoader()) {
            // GameCanvas is defined by this loader from its own class bytes rather than taken from
            // the parent, so its resource lookups reach the getResource below; every other class
            // comes from the parent.
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("app.game.GameCanvas")) return super.loadClass(name, resolve);
                try {
                    InputStream in = getParent().getResourceAsStream("app/game/GameCanvas.class");
                    byte[] code = new byte[in.available()];
                    in.read(code);
                    in.close();
                    return defineClass(name, code, 0, code.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public URL getResource(String name) {
                try {
                    // Class loader resource names have no leading slash, so one is added before
                    // comparing with the absolute path the test passes.
                    return tampered != null && ("/" + name).equals(tampered) ? copy.toURI().toURL() : super.getResource(name);
                } catch (Exception e) {
                    return null;
                }
            }
        };
        // The named method must be static and take no arguments; its Boolean result is unboxed.
        return ((Boolean) loader.loadClass("app.game.GameCanvas").getMethod(method).invoke(null)).booleanValue();
    }

    @Test
    public void genuineBuildPassesAndAChangedResourceIsCaught() throws Exception {
        assertFalse(check(null, "isChecksum3Bad"));
        assertFalse(check(null, "isChecksum5Bad"));
        assertTrue(check("/data/3.png", "isChecksum3Bad"));
        assertFalse(check("/data/3.png", "isChecksum5Bad"));
        assertTrue(check("/data/5.png", "isChecksum5Bad"));
    }
}
