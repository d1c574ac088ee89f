package com.mivaro.tv.ebuy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The device id falls back to the installation id; it is made once and kept in the app's
 * INSTALLATION file, so later calls give the same value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstallationTest {

    @Test
    public void idIsMadeOnceAndKeptInTheInstallationFile() throws Exception {
        // the id is kept in a static field: as in a fresh process, none yet
        ReflectionHelpers.setStaticField(Installation.class, "sID", null);
        Context context = RuntimeEnvironment.getApplication();
        // The first call has no id yet, so it creates one and writes the file.
        String id = Installation.id(context);

        assertFalse(id.isEmpty());
        // The second call has to return the same value.
        assertEquals(id, Installation.id(context));
        File file = new File(context.getFilesDir(), "INSTALLATION");
        // The file holds only the id, with nothing around it.
        assertEquals(id, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
