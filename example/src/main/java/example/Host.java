/*
 * Runs FaceExample under Robolectric, which supplies the application Context, either as a JUnit
 * test or from main.
 */
package example;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Android host of the example: Robolectric gives it an application Context and runs it. */
@RunWith(RobolectricTestRunner.class)
public class Host {

    @Test
    public void runExample() throws InterruptedException {
        FaceExample.run(RuntimeEnvironment.getApplication());
    }

    public static void main(String[] args) {
        // JUnitCore runs Host through its RobolectricTestRunner annotation. Failures print their
        // traces to standard error, and the exit status is 0 only when every test succeeds.
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
