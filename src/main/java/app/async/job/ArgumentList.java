/*
 * Holds a job's positional arguments and reads them back by index, logging and returning a default
 * instead of throwing on a missing or mistyped value.
 */
package app.async.job;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Positional task arguments with typed accessors.
 */
public class ArgumentList {
    public ArrayList<Object> values = new ArrayList<Object>();

    /**
     * An index at or past the end logs and returns null; a negative index is not checked and
     * ArrayList.get throws.
     */
    public final Object getArgument(int index){
        if(index >= values.size()) {
            Timber.e("parameter index out of bounds:" + index + "/" + values.size());
            return null;
        }
        return values.get(index);
    }

    public boolean getBoolean(int index) {
        Object obj = getArgument(index);
        if (!(obj instanceof Boolean)) {
            Timber.e("parameter type is not Boolean.");
            return false;
        }
        boolean r = (Boolean)obj;
        return r;
    }

    public String getString(int index) {
        Object obj = getArgument(index);
        if (!(obj instanceof String)) {
            Timber.e("parameter type is not String.");
            return "";
        }
        String r = (String)obj;
        return r;
    }

    /**
     * Only an Integer passes, so a stored Long 5L reads as 0.
     */
    public int getInt(int index) {
        Object obj = getArgument(index);
        if (!(obj instanceof  Integer)) {
            Timber.e("parameter type is not Integer.");
            return 0;
        }
        Integer r = (Integer)obj;
        return r;
    }

}
