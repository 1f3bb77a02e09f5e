package app.async.job;

import java.util.ArrayList;

/**
 * Wraps the ArgumentList a task reads its positional inputs from.
 */
public class ArgumentHolder {

    public ArgumentList argumentList = new ArgumentList();

    public ArgumentHolder() {
        new ArrayList<Object>();
        new ArrayList<Object>();
    }

}
