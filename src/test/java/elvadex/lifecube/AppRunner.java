/*
 * Configures each test's Robolectric sandbox class loader so that the two named JNI classes are
 * loaded by the parent JVM loader and are not instrumented by Robolectric.
 */
package elvadex.lifecube;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, leaving the JNI classes to the JVM's own class loader: a native library
 * loads into one class loader only, and plain tests load them too.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from Robolectric's default configuration for the method and excludes only these
		// two classes; every other class is instrumented as usual.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("JalvaRa.My3DesAlgorithm")
				.doNotAcquireClass("JalvaRa.H264VideoWansview")
				.build();
	}
}
