/*
 * Covers Common's file helpers: the generic object writer, the storage-state check, and the
 * book-list and settings readers on unreadable files. It ends by confirming the home screen
 * recovers from such files.
 */
package com.solsalin.bikhreimoti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.solsalin.bikhreimoti.model.MySettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.HashMap;

public class CommonTest extends AppTest {

    @Test
    public void serializeObjectReplacesTheFileWithAnySerializableObject() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "object.bin");
        // The file is pre-filled with 10000 bytes, so reading the map back proves the write
        // replaced the old contents.
        Files.write(file.toPath(), new byte[10000]);
        HashMap<String, Integer> object = new HashMap<>();
        object.put("page", 109);

        Common.serializeObject(object, file.getPath());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            assertEquals(object, in.readObject());
        }
    }

    @Test
    public void sdIsPresentOnlyWhenMountedReadWrite() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Common.isSdPresent());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Read-only mounted storage counts as absent, because files must be writable there.
        assertFalse(Common.isSdPresent());
    }

    @Test
    public void unreadableFilesGiveDefaultsAndNullWritesNothing() throws Exception {
        // This sets Common's path fields, which the lines below build file names from.
        Common.loadPath(RuntimeEnvironment.getApplication());
        String list = Common.filePath + Common.fileName;
        Files.write(new File(list).toPath(), "not a list".getBytes());
        Files.write(new File(Common.filePathAppSettings).toPath(), "not settings".getBytes());

        Common.serializeSelectionManager(null, list);
        // Null writes nothing, so the junk content is left unchanged.
        assertEquals("not a list", new String(Files.readAllBytes(new File(list).toPath())));
        assertTrue(Common.deserializeSelectionManager(list).isEmpty());
        // Unreadable settings give the same orientation as a new MySettings.
        assertEquals(new MySettings().getOrientation(), Common.deserializeSettings(Common.filePathAppSettings).getOrientation());

        // the home screen then starts over with the nine books
        assertEquals(9, startHome().bookIndex.size());
    }
}
