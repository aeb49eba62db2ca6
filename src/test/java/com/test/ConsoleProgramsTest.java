/*
 * Each test runs a program's static main through run, which captures what the test thread prints
 * while System.out is swapped out. assertPrints then looks for an expected fragment anywhere in
 * that output.
 */
package com.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.Test;

/** Each console program runs through its main and prints what it sets out to show. */
public class ConsoleProgramsTest {

	/**
	 * Calls the public static main by reflection with an empty argument array and returns the
	 * captured text.
	 */
	private static String run(Class<?> program) throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// only what this thread prints: an app thread that an earlier test left may print too
		Thread self = Thread.currentThread();
		// UTF-8 with autoflush, so every byte reaches the buffer and the Chinese text in
		// charEncode decodes correctly.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				if (Thread.currentThread() == self) {
					out.write(b);
				}
			}
		}, true, "UTF-8"));
		try {
			Method main = program.getMethod("main", String[].class);
			main.invoke(null, (Object) new String[0]);
		} finally {
			// System.out is restored even when main throws; the reflection call then fails the
			// test with that exception as its cause.
			System.setOut(saved);
		}
		return out.toString("UTF-8");
	}

	private static void assertPrints(Class<?> program, String line) throws Exception {
		String out = run(program);
		// On failure, the message shows the whole output.
		assertTrue(program.getName() + " printed:\n" + out, out.contains(line));
	}

	@Test
	public void test01() throws Exception {
		assertPrints(test_01.class, "obj_test.sb:tester_name");
	}

	@Test
	public void test02() throws Exception {
		assertPrints(test_02.class, "4---map_temp:{}");
	}

	@Test
	public void test03() throws Exception {
		assertPrints(test_03.class, "array.length:1024");
	}

	@Test
	public void testString() throws Exception {
		assertPrints(test_string.class, "--list:[123, 123, 345, 345]");
	}

	@Test
	public void testInnerIP() throws Exception {
		// Fragments joined with a newline require those lines to appear next to each other, in
		// this order.
		assertPrints(test_innerIP.class, "isInnerIP:false\n12:25\n66\n88");
	}

	@Test
	public void charEncode() throws Exception {
		assertPrints(Test_CharEncode.class, "str_utf_8:中国");
	}

	@Test
	public void interview() throws Exception {
		// The three lines are checked separately, so they may appear in any order.
		String out = run(Test_Interview.class);
		assertTrue(out, out.contains("-- result4:6"));
		assertTrue(out, out.contains("-- printInt2Hex(1):0x00000001"));
		assertTrue(out, out.contains("-- time :2014-06-06  05:38:08"));
	}

	@Test
	public void dataStructEffective() throws Exception {
		// Only the label is checked, because the measured time changes from run to run.
		assertPrints(Test_DataStructEffective.class, "-- Map Add Total Time:");
	}

	@Test
	public void hashMap() throws Exception {
		// The expected hash is computed when the test runs, with String.hashCode.
		assertPrints(com.data.structure.HashMap.class, "hashcode:" + "sample_vendor".hashCode());
	}

	@Test
	public void lesson01() throws Exception {
		assertPrints(com.data.structure.lesson_01.class, "2013");
	}

	@Test
	public void lesson02() throws Exception {
		assertPrints(com.data.structure.lesson_02.class, "7\nnull");
	}

	@Test
	public void structureTest() throws Exception {
		assertPrints(com.data.structure.test.class, "ok\nlog_action:>>>OK: [111] login, client: 3");
	}

	@Test
	public void dataFormat() throws Exception {
		assertPrints(com.java.learn.DataFormat.class, "mSDF：2014-02-2");
	}

	@Test
	public void innerInterface() throws Exception {
		assertPrints(com.java.learn.InnerInterface.class, "num_1:10");
	}
}
