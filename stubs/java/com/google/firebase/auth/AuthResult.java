// Stand-in for Firebase Auth's AuthResult: what a sign-in completes with.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
