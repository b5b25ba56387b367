package com.lantafen.tool;

import java.lang.reflect.Method;

public class Closer {
	public static void closeObject(Object obj) {
		if (obj == null) {
			return;
		}
		try {
			// A stream's class may be hidden in a module (e.g. the JDK's HTTP output stream), where
			// the reflective call fails, so AutoCloseable is closed directly.
			if (obj instanceof AutoCloseable) {
				((AutoCloseable) obj).close();
				return;
			}
			// getMethod finds only a public no-argument close; any failure, a missing close
			// included, is rethrown as an Error.
			Method m = obj.getClass().getMethod("close");
			m.setAccessible(true);
			m.invoke(obj);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public static void closeAll(Object... objArr) {
		// A null array throws here; null elements are skipped by closeObject.
		for (int i = 0; i < objArr.length; i++) {
			closeObject(objArr[i]);
		}
	}
}
