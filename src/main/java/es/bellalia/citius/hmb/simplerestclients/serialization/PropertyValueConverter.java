/*
 * Converts between plain Java values and the model's typed Sort wrappers in both directions. The
 * nativeToSort overloads choose the wrapper from the argument's static Java type, so 5 gives an
 * IntegerType, 5L a DateType and 5.0 a DoubleType. The sortToNative overloads read the value back,
 * and sortToNative(Sort) chooses among them at run time.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.DateType;
import es.bellalia.citius.hmb.model.DoubleType;
import es.bellalia.citius.hmb.model.FloatType;
import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.model.StringType;

import java.util.Date;
import java.util.GregorianCalendar;

public class PropertyValueConverter {

    public static StringType nativeToSort(String nativeValue) {
        StringType stringType = new StringType();
        stringType.setStringValue(nativeValue);
        return stringType;
    }

    /**
     * Overload resolution matters here: a char, byte or short argument widens to the int version,
     * and a float literal needs the f suffix to reach this one instead of the double version.
     */
    public static FloatType nativeToSort(float nativeValue) {
        FloatType floatType = new FloatType();
        floatType.setFloatValue(nativeValue);
        return floatType;
    }

    public static DoubleType nativeToSort(double nativeValue) {
        DoubleType doubleType = new DoubleType();
        doubleType.setDoubleValue(nativeValue);
        return doubleType;
    }

    public static IntegerType nativeToSort(int nativeValue) {
        IntegerType integerType = new IntegerType();
        integerType.setIntegerValue(nativeValue);
        return integerType;
    }

    public static BooleanType nativeToSort(boolean nativeValue) {
        BooleanType booleanType = new BooleanType();
        booleanType.setBooleanValue(nativeValue);
        return booleanType;
    }

    /**
     * A long is taken as epoch milliseconds and stored in a GregorianCalendar in the default time
     * zone; sortToNative(DateType) returns the same milliseconds, so 0 round-trips to 0.
     */
    public static DateType nativeToSort(long nativeValue) {
        DateType dateType = new DateType();
        GregorianCalendar gr = new GregorianCalendar();
        gr.setTime(new Date(nativeValue));
        dateType.setDateValue(gr);
        return dateType;
    }

    public static String sortToNative(StringType stringType) {
        return stringType.getStringValue();
    }

    public static float sortToNative(FloatType floatType) {
        return floatType.getFloatValue();
    }

    public static double sortToNative(DoubleType doubleType) {
        return doubleType.getDoubleValue();
    }

    public static int sortToNative(IntegerType integerType) {
        return integerType.getIntegerValue();
    }

    public static boolean sortToNative(BooleanType booleanType) {
        return booleanType.getBooleanValue();
    }

    public static long sortToNative(DateType dateType) {
        return dateType.getDateValue().getTimeInMillis();
    }

    /**
     * Dispatches on the runtime class and boxes the result, e.g. an IntegerType holding 7 gives
     * Integer 7 and a DateType its milliseconds as a Long; a Sort of any other kind is returned
     * unchanged.
     */
    public static Object sortToNative(Sort sort) {
        if (sort instanceof StringType) {
            return sortToNative((StringType)sort);
        } else if (sort instanceof IntegerType) {
            return sortToNative((IntegerType)sort);
        } else if (sort instanceof FloatType) {
            return sortToNative((FloatType)sort);
        } else if (sort instanceof DoubleType) {
            return sortToNative((DoubleType)sort);
        } else if (sort instanceof BooleanType) {
            return sortToNative((BooleanType)sort);
        } else if (sort instanceof DateType) {
            return sortToNative((DateType)sort);
        } else {
            return sort;
        }
    }

}
