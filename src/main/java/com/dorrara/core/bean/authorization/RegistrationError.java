/*
 * Nested public-field classes mirror an error object: errors holds lists of name and password
 * errors, each carrying a message, and each level's toString prints its own fields, so the whole
 * tree logs as one string.
 */
package com.dorrara.core.bean.authorization;

import java.util.List;

public class RegistrationError {

    public Error errors;

    @Override
    public String toString() {
        return "RegistrationError{" +
                "errors=" + errors +
                '}';
    }

    public static class Error {
        @Override
        public String toString() {
            return "Error{" +
                    "name=" + name +
                    ", password=" + password +
                    '}';
        }

        /**
         * Either list may be null when no errors of that kind were set; toString then prints null
         * in its place.
         */
        public List<NameError> name;
        public List<PasswordError> password;
    }

    public static class NameError {
        @Override
        public String toString() {
            return "NameError{" +
                    "message='" + message + '\'' +
                    '}';
        }

        public String message;
    }

    public static class PasswordError {
        @Override
        public String toString() {
            return "PasswordError{" +
                    "message='" + message + '\'' +
                    '}';
        }

        public String message;
    }
}
