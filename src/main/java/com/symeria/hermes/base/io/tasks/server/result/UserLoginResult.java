package com.symeria.hermes.base.io.tasks.server.result;

/**
 * User login result. Stores if the login was a success and provides the auth token
 */
public class UserLoginResult {
    public AuthResult result;
    public boolean success;
    public String message;
    /**
     * Mirrors AuthResult.temporaryPassword; false when the login body was empty.
     */
    public boolean resetPass;

    /**
     * resetPass is left out of this output.
     */
    @Override
    public String toString() {
        return "UserLoginResult{" +
                "result=" + result +
                ", success=" + success +
                ", message='" + message + '\'' +
                '}';
    }
}
