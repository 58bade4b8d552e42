/*
 * Stand-in for FirebaseUI Auth, a sign-in service: the sign-in Intent names FirebaseUI's screen and
 * carries the offered provider ids in EXTRA_PROVIDERS. Whoever answers that screen signs in through
 * the FirebaseAuth stand-in and returns RESULT_OK.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI
{
    public static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.PROVIDERS";
    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance()
    {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder()
    {
        return new SignInIntentBuilder();
    }

    public void signOut(Context context)
    {
        FirebaseAuth.getInstance().signOut();
    }

    public static class SignInIntentBuilder
    {
        private final ArrayList<String> providers = new ArrayList<>();

        /**
         * Ignores the flag; FirebaseUI keeps it for building the sign-in flow.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled)
        {
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs)
        {
            for (IdpConfig config : configs)
                providers.add(config.providerId);
            return this;
        }

        public Intent build()
        {
            return new Intent("com.firebase.ui.auth.SIGN_IN").putStringArrayListExtra(EXTRA_PROVIDERS, providers);
        }
    }

    public static class IdpConfig
    {
        private final String providerId;

        private IdpConfig(String providerId)
        {
            this.providerId = providerId;
        }

        public static class Builder
        {
            private final String providerId;

            Builder(String providerId)
            {
                this.providerId = providerId;
            }

            public IdpConfig build()
            {
                return new IdpConfig(providerId);
            }
        }

        public static class GoogleBuilder extends Builder
        {
            public GoogleBuilder()
            {
                super("google.com");
            }
        }

        public static class AppleBuilder extends Builder
        {
            public AppleBuilder()
            {
                super("apple.com");
            }
        }

        public static class EmailBuilder extends Builder
        {
            public EmailBuilder()
            {
                super("password");
            }
        }

        public static class TwitterBuilder extends Builder
        {
            public TwitterBuilder()
            {
                super("twitter.com");
            }
        }

        public static class AnonymousBuilder extends Builder
        {
            public AnonymousBuilder()
            {
                super("anonymous");
            }
        }
    }
}
