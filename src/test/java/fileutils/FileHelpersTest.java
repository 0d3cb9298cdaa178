package fileutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHelpersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void directorySizeSumsNestedFilesAndRejectsAFile() throws Exception {
        File root = tmp.newFolder("root");
        Files.write(new File(root, "a.txt").toPath(), new byte[10]);
        File sub = new File(root, "sub.d");
        sub.mkdir();
        Files.write(new File(sub, "b.bin").toPath(), new byte[25]);
        assertEquals(35L, DirectorySizer.getDirectorySize(root));
        assertThrows(IllegalArgumentException.class, () -> DirectorySizer.getDirectorySize(new File(root, "a.txt")));
        assertThrows(IllegalArgumentException.class, () -> DirectorySizer.getDirectorySize(new File(root, "missing")));
    }

    @Test
    public void extensionIsTakenFromTheLastNameOnly() {
        assertEquals("bin", FileExtensions.getExtension(new File("sub.d", "b.bin").getPath()));
        assertEquals("", FileExtensions.getExtension("sub.d/readme"));
        assertEquals("", FileExtensions.getExtension("sub.d\\readme"));
        assertEquals(null, FileExtensions.getExtension(null));
    }
}
