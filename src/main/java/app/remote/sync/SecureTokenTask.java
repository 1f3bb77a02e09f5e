package app.remote.sync;

/**
 * GET_SECURITY_TOKEN: the token the requests send; a signed-in member has no other one here.
 */
public class SecureTokenTask extends SecurityTokenTask {
}
