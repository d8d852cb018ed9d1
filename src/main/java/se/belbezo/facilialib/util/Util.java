package se.belbezo.facilialib.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.rmi.MarshalledObject;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

import se.belbezo.facilialib.benchmark.Clock;
import se.belbezo.math.common.PropertyInfo;

import sun.misc.Unsafe;

/**
 * General utility methods.
 * 
 */
public class Util
{
	private static BufferedReader bufferedReader;

	private static DecimalFormat format = new DecimalFormat("0.0");

	private static sun.misc.Unsafe unsafe;

	static
	{
		// Setup decimal format for removing decimal digits from double
		format.setMaximumFractionDigits(10);
		// Forcing '.' as separator keeps the formatted text parseable by Double whatever the
		// default locale, e.g. 1.123456789012 formats as "1.1234567890" and parses back to
		// 1.123456789.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		format.setDecimalFormatSymbols(symbols);

		// Setup Unsafe instance;
		try
		{
			// Reads the private static singleton field, since Unsafe offers no public way to get
			// its instance.
			Field singletonInstanceField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			singletonInstanceField.setAccessible(true);
			unsafe = (Unsafe) singletonInstanceField.get(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static Clock clock;

	/**
	 * Null when the reflective lookup in the static block failed; the stack trace is printed there
	 * and nothing is rethrown.
	 */
	public static Unsafe getUnsafe()
	{
		return unsafe;
	}

	/**
	 * Returns the garbage collection time via GarbageCollectorMXBeans.
	 * 
	 * @return time
	 */
	public static long getGarbageCollectionTime()
	{
		// Sum in milliseconds over all collectors since the JVM started.
		long collectionTime = 0;
		for (GarbageCollectorMXBean garbageCollectorMXBean : ManagementFactory
			.getGarbageCollectorMXBeans())
		{
			collectionTime += garbageCollectorMXBean.getCollectionTime();
		}
		return collectionTime;
	}

	/**
	 * Finds the get method in the provided class for the given property.
	 * 
	 * @param property
	 *            The property to get method for.
	 * @param clazz
	 *            The class to search.
	 * @return The get method for the given property.
	 */
	public static Method getGetMethod(String property, Class<?> clazz)
	{
		// An empty property fails here with StringIndexOutOfBoundsException before any lookup;
		// "name" tries getName, then isName.
		String methodName = "get"
							+ Character.toUpperCase(property.charAt(0))
							+ property.substring(1);
		Method method;
		try
		{
			// getMethod finds only public methods, inherited ones included.
			method = clazz.getMethod(methodName);
		}
		catch (Exception e)
		{
			try
			{
				// Try to find 'is'-method if 'get'-method could not be found.
				methodName = "is"
							 + Character.toUpperCase(property.charAt(0))
							 + property.substring(1);
				method = clazz.getMethod(methodName);
			}
			catch (Exception ex)
			{
				throw new IllegalArgumentException("No method for property "
													+ property);
			}
		}
		return method;
	}

	/**
	 * Finds the set method in the provided class for the given property.
	 * 
	 * @param info
	 *            The property to set method to find.
	 * @param clazz
	 *            The class to search.
	 * @return The set method for the given property.
	 */
	public static Method getSetMethod(PropertyInfo<?> info, Class<?> clazz)
	{
		String methodName = "set"
							+ Character.toUpperCase(info.getKey().charAt(0))
							+ info.getKey().substring(1);
		// For Integer this tries setX(Integer) first, then setX(int); types with no primitive
		// counterpart go straight to the exception.
		Class<?> type = info.getParameterType();

		try
		{
			return clazz.getMethod(methodName, type);
		}
		catch (Exception e)
		{
			// Fall back to the primitive parameter type if there is one.
			try
			{
				Class<?> primitive = getPrimitiveClass(type);
				if (primitive != null)
				{
					return clazz.getMethod(methodName, primitive);
				}
			}
			catch (Exception ex)
			{
			}

			throw new IllegalArgumentException("No method for property "
												+ info.getKey());
		}
	}

	/**
	 * Returns null for any type that is not one of the eight wrappers.
	 */
	private static Class<?> getPrimitiveClass(Class<?> parameterType)
	{
		if (parameterType == Boolean.class)
		{
			return boolean.class;
		}
		if (parameterType == Short.class)
		{
			return short.class;
		}
		if (parameterType == Byte.class)
		{
			return byte.class;
		}
		if (parameterType == Integer.class)
		{
			return int.class;
		}
		if (parameterType == Long.class)
		{
			return long.class;
		}
		if (parameterType == Character.class)
		{
			return char.class;
		}
		if (parameterType == Float.class)
		{
			return float.class;
		}
		if (parameterType == Double.class)
		{
			return double.class;
		}
		return null;
	}

	/**
	 * Removes all last decimal digits including potentially the decimal point.
	 * 
	 * @param d
	 * @return
	 */
	public static double removeLastDecimalDigits(double d)
	{
		String string = format.format(d);
		return new Double(string);
	}

	/**
	 * Safe check for equality of objects
	 * 
	 * @param a
	 * @param b
	 * @return True if the objects are equal and false otherwise.
	 */
	public static boolean safeEquals(Object a, Object b)
	{
		if (a == b)
		{
			return true;
		}
		if (a == null)
		{
			return b == null;
		}
		if (b == null)
		{
			return a == null;
		}
		return a.equals(b);
	}

	/**
	 * A null a with a non-null b is false; both null is caught by the identity check.
	 */
	public static boolean safeEquals(Object[] a, Object[] b)
	{
		if (a == b)
		{
			return true;
		}
		if (a != null)
		{
			return Arrays.equals(a, b);
		}
		return false;
	}

	/**
	 * Safe check for compareTo of objects
	 * 
	 * @param a
	 * @param b
	 * @return Result of the comparison
	 */
	@SuppressWarnings("unchecked")
	public static int safeCompareTo(Object a, Object b)
	{
		if (a == b)
		{
			return 0;
		}
		// Nulls sort after every non-null value.
		if (a == null)
		{
			return 1;
		}
		if (b == null)
		{
			return -1;
		}

		if (a instanceof Comparable)
		{
			return ((Comparable) a).compareTo(b);
		}

		// Non-comparable values fall back to their string forms; Strings are Comparable, so this
		// recurses at most once.
		return safeCompareTo(a.toString(), b.toString());
	}

	/**
	 * Clones an object.
	 * 
	 * @param <T>
	 * 
	 * @param o
	 *            Object to clone.
	 * @return Cloned object.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T clone(T o)
	{
		// Deep copy by serializing and deserializing, so o and everything it references must be
		// Serializable, or a RuntimeException wraps the failure.
		MarshalledObject<T> m = null;
		try
		{
			m = new MarshalledObject<T>(o);
			return m.get();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits for the enter key to be pressed.
	 */
	public static void waitForEnter()
	{
		synchronized (Util.class)
		{
			// One reader is kept for all calls so input it has already buffered past the first
			// line is not lost to a new reader.
			if (bufferedReader == null)
			{
				bufferedReader = new BufferedReader(new InputStreamReader(
					System.in));
			}
			try
			{
				// Errors are ignored and end of input returns at once, so this never blocks after
				// stdin closes.
				bufferedReader.readLine();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Bashes the garbage collector and finalization into submission.
	 */
	public static void hardGC()
	{
		// Three rounds, with pauses so finalizers queued by one collection can run before the
		// next.
		for (int i = 0; i < 3; i++)
		{
			System.gc();
			try
			{
				Thread.sleep(500);
				Runtime.getRuntime().runFinalization();
				Thread.sleep(500);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static Throwable getCause(Throwable see)
	{
		if (see == null)
		{
			return null;
		}
		// Returns the innermost cause, or see itself when it has none.
		while (see.getCause() != null)
		{
			see = see.getCause();
		}
		return see;
	}

	/**
	 * Checks whether a class is implementing a given interface or not.
	 * 
	 * @param clazz
	 *            The class which to check if implements given interface.
	 * @param interfaze
	 *            The interface to check for.
	 * @return True if the class is implementing the given interface and false otherwise.
	 */
	public static boolean implementing(Class<?> clazz, Class<?> interfaze)
	{
		// Only interfaces declared directly on clazz or one of its superclasses match; interfaces
		// that those interfaces extend are not searched.
		for (Class<?> i : clazz.getInterfaces())
		{
			if (i.equals(interfaze))
			{
				return true;
			}
		}

		if (clazz.getSuperclass() != null)
		{
			return implementing(clazz.getSuperclass(), interfaze);
		}

		return false;
	}

	/**
	 * One clock is shared by all callers, so nested tic calls restart the same measurement.
	 */
	public static synchronized void tic()
	{
		if (clock == null)
		{
			clock = new Clock();
		}
		clock.start();
	}

	public static synchronized void toc()
	{
		toc("");
	}

	public static synchronized void toc(String message)
	{
		// A toc before any tic prints nothing.
		if (clock != null)
		{
			if (StringUtil.isEmpty(message))
				System.out.println(clock.getFormattedTime());
			else
				System.out.println(message + ": " + clock.getFormattedTime());
		}
	}
}
