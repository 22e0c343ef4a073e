/*
 * Holds the authentication response that Gson parses in the login and registration tasks, and
 * fields missing from the JSON stay null or false. Login stores the token, readerId and
 * unvalidatedEmail, while registration stores the identifier, token and readerId when they are
 * non-null.
 */
package com.symeria.hermes.base.io.tasks.server.result;

public class AuthResult {

    public String readerId;
    public String token;
    public String identifier;  //the credential identifier used to authenticate
    public boolean unvalidatedEmail;
    public boolean temporaryPassword;
    public boolean authenticated;

    @Override
    public String toString() {
        return "AuthResult{" +
                "readerId='" + readerId + '\'' +
                ", token='" + token + '\'' +
                ", identifier='" + identifier + '\'' +
                ", unvalidatedEmail=" + unvalidatedEmail +
                ", temporaryPassword=" + temporaryPassword +
                ", authenticated=" + authenticated +
                '}';
    }
}
