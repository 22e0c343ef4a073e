/*
 * Turns the profile data returned by a Facebook Graph request into a local account. The id, email
 * and name fields are read from the JSON, and a 250x250 picture URI is read from the current
 * Facebook Profile. When no email comes back, one is built from the id and the site host. The id
 * is then prefixed and everything is stored through LoginAccountHelper. Only after that is the
 * callback told about the login and the helper stopped.
 */
package com.weltanix.core.auth;

import android.net.Uri;
import android.text.TextUtils;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.auth.BaseLoginHelper;
import com.symeria.athena.auth.FacebookLoginHelper;
import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.utils.LogUtils;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.weltanix.core.data.blogs.SitePreferences;

import org.json.JSONObject;

public class MojoFacebookLoginHelper extends FacebookLoginHelper {

    public MojoFacebookLoginHelper( BaseActivity activity, BaseLoginHelper.HelperCallback callback ) {
        super( activity, callback );
    }

    @Override
    public void onCompleted( JSONObject object, GraphResponse response ) {

        String id = getJsonString( object, "id" );
        String email = getJsonString( object, "email" );
        String name = getJsonString( object, "name" );
        String firstName = getJsonString( object, "first_name" );
        String lastName = getJsonString( object, "last_name" );

        // The picture stays an empty string if the call below throws, for example when no current
        // Profile is loaded, and login carries on without it.
        String profilePicture = "";
        try {
            profilePicture = Profile.getCurrentProfile().getProfilePictureUri( 250, 250 ).toString();

        } catch ( Exception e ) {
            LogUtils.w( "Unable to get FB profile pic", e );

        }

        // if email retrieval fails, build an address from the id and the site host
        if ( TextUtils.isEmpty( email ) ) {
            try {
                email = id + "@fb." + Uri.parse( SitePreferences.get().getBaseUrl( getActivity() ) ).getHost();

            } catch ( Exception e ) {
                // Used when reading the preferences or parsing the URL throws.
                email = id + "@fb.newsroom.example";

            }
        }

        // Both fallbacks give email a value, so an empty id is what normally stops user creation
        // here.
        if ( TextUtils.isEmpty( id ) || TextUtils.isEmpty( email ) ) {
            LogUtils.w( "Id or email is invalid; unable to continue with user creation" );
            return;

        }

        // Done after the checks so that the stored id reads e.g. "fb123", saved with the provider
        // tag "facebook".
        id = "fb" + id;

        LoginAccountHelper.get().addAll( getActivity(), id, email, name, firstName, lastName, profilePicture, "facebook" );

        if ( getCallback() != null ) {
            getCallback().onHelperLogin();
        }

        // onStop runs after the callback, so the callback still sees the helper before it is
        // stopped.
        onStop();
    }
}
