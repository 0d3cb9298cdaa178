package ai.calvalia.friend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: builds the app under Robolectric, then runs the steps in the file named by the system
 * property "steps" (see README), printing what comes back. With no file it prints each registered
 * channel. Each RFCOMM socket the app opens gets a new stand-in peer (DartSide.RfcommPeers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DartSide.RfcommPeers.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        DartSide dart = new DartSide(System.out::println);
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            for (String channel : dart.dart.channels()) System.out.println("channel " + channel);
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) dart.step(line);
        }
    }
}
