/*
 * Wraps a fresh, empty ArgumentList that RequestBuilder.build fills per task.
 */
package app.async.job;

public class ArgumentHolder {

    public ArgumentList argumentList = new ArgumentList();

    public ArgumentHolder() {
    }

}
