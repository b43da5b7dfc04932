/*
 * Shows the first step of the login wizard: a full-screen background, a welcome header and two
 * buttons. Creating the view starts a background task that fetches the member's profile from the
 * events service. When the task finishes, it rewrites the header with the member's name, or shows
 * a timeout message when the result is not usable. Continue pushes the match-making profile editor
 * onto the wizard in edit mode, while Not now finishes the wizard. The task writes into the header
 * view found in onCreateView and keeps the first downloaded profile in Profile.
 */
package com.valdatix.loginwizard;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdatix.matchmaking.MatchMakingEditProfile;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.UserProfileConstants;
import com.urbanairship.UAirship;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ClientAuth;
import utils.NetworkCheck;
import utils.Theme;

public class WellcomeFragment extends LoginWizardBaseFragament {
    View welcomeView=null;
    ApplicationResource AppRes=null;
    Theme thm=null;
    TextView txtHeaderWellcome;
    /**
     * Holds the first entry of the downloaded Profiles array. It stays null until the task parses
     * a response, and also stays null if parsing fails.
     */
    JSONObject Profile=null;
    String ekey="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The background is stretched to the exact display size, so its aspect ratio follows the
        // screen rather than the source image.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.welcome_login_wizard);
        bmp = Bitmap.createScaledBitmap(bmp, size.x, size.y, true);
        loginWizardContainerActivity.llBtnLayout.setVisibility(View.GONE);
        welcomeView=inflater.inflate(R.layout.login_wizard_wellcome_layout,null);
        ImageView imgBack=welcomeView.findViewById(R.id.imgBack);
        imgBack.setImageBitmap(bmp);
        txtHeaderWellcome=welcomeView.findViewById(R.id.txtHeaderWellcome);
        Button btnContinue=welcomeView.findViewById(R.id.btnContinue);
        Button btnNotNow=welcomeView.findViewById(R.id.btnNotNow);
        ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
        thm =Theme.getInstance(getActivity(),ekey);
        AppRes=ApplicationResource.getInstance(getActivity().getApplicationContext());
        loginWizardContainerActivity.txtLoginWizardTitle.setVisibility(View.GONE);
        // Both constructor arguments are empty strings. The task's Type field keeps its default,
        // so this call always fetches the edit-mode profile.
        new JsonSettingsAndProfileDownloadTask("","").execute();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment=new MatchMakingEditProfile();
                Bundle bundle=new Bundle();
                // These arguments tell MatchMakingEditProfile that it was opened from the wizard
                // in edit mode.
                bundle.putBoolean("FromLoginWizard",true);
                bundle.putString("dialogtype","EditModeProfile");
                bundle.putString("from","");
                fragment.setArguments(bundle);
                LoginWizardContainerActivity act=(LoginWizardContainerActivity)getActivity();
                act.pushFragment(fragment,true);
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWizardContainerActivity.finishLoginWizard();
            }
        });
        return  welcomeView;
    }




    /**
     * Downloads the member profile off the main thread and applies it in onPostExecute, which runs
     * on the main thread. As an inner class, it reads the fragment's activity, views and fields
     * directly.
     */
    public class JsonSettingsAndProfileDownloadTask extends AsyncTask<String, Void, String> {

        ProgressDialog pd = null;
        String Type = "EditModeProfile";
        String from=null;
        /**
         * Only from is stored; the Type parameter is not assigned, so the field stays
         * EditModeProfile.
         */
        public JsonSettingsAndProfileDownloadTask(String Type,String from) {
            this.from=from;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            // 3 is the holo light dialog theme
            pd = new ProgressDialog(getActivity(),3);
            pd.setCancelable(true);
            pd.setMessage("Please wait...");
            //you can cancel it.
        }

        @Override
        protected String doInBackground(String... params) {

            StringBuilder stringBuilder = new StringBuilder();
            HttpURLConnection urlConnection = null;

            String jsonRespStringResult = null;

            // Because Type is fixed to EditModeProfile, this branch always runs.
            if (Type.equals("EditModeProfile")) {       //For download edit mode profile

                try

                {
                    // The URL combines the base events URL, the lowercased client key and the
                    // member profile key stored in preferences for that client.
                    String url = ApplicationClass.EventsUrl + "Event/UserProfile?ClientKey=" + ApplicationClass.ClientKey.toLowerCase()
                            + "&UserProfileKEY=" + writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
                            ApplicationClass.ClientKey);
                    URL urlObj = new URL(url);
                    urlConnection = (HttpURLConnection) urlObj.openConnection();
                    String method = "GET";
                    urlConnection.setRequestMethod(method);

                    // The GET has no body, hence a zero Content-length. The request carries the
                    // application's basic-auth header.
                    urlConnection.setRequestProperty("Content-length", "0");
                    urlConnection.setUseCaches(false);
                    urlConnection.setAllowUserInteraction(false);
                    urlConnection.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
                    urlConnection.connect();

                    int status = urlConnection.getResponseCode();
                    // read the response
                    switch (status) {
                        case 200:
                        case 201:
                            // Lines are appended without their line breaks, which does not change
                            // how the JSON parses.
                            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            String line;
                            while ((line = br.readLine()) != null)
                            {
                                stringBuilder.append(line);
                            }
                            br.close();

                    }
                    jsonRespStringResult = stringBuilder.toString();
                } catch (Exception e) {

                } finally {
                    // The connection is released whether the request completed or threw.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
            return jsonRespStringResult;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is currently showing.
            if (pd.isShowing())
            {
                pd.dismiss();
            }

            // NetworkCheck.nullCheck decides whether the result counts as usable. When it does
            // not, the else branch shows the connection-timeout alert.
            if (NetworkCheck.nullCheck(result)) {

                if (Type.equals("EditModeProfile"))
                {//check if user authenticated
                    ClientAuth clientDataObj = null;
                    try
                    {
                        // A failure to load the stored auth object is only logged. The check below
                        // can still pass through its other two conditions.
                        clientDataObj = writeRegistrationData.getClientAuthObject(getActivity(), ApplicationClass.ClientKey);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // The name is applied if any of three signals holds: a stored auth object,
                        // a stored registration for the client, or an authenticated session for
                        // the client key.
                        if (clientDataObj != null || writeRegistrationData.checkPreferencesClientRegister
                                (getActivity(), ApplicationClass.ClientKey)
                                || ((ApplicationClass) UAirship.getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey))
                        {
                            JSONObject MemberJsonObj = new JSONObject(result);
                            JSONArray MemberJsonArray = MemberJsonObj.getJSONArray("Profiles");
                            // Only the first profile is used. An empty or missing Profiles array
                            // throws, and the empty catch leaves the header unchanged.
                            Profile = MemberJsonArray.getJSONObject(0);

                            String fname="";
                            String lname="";
                            String nameStr="";
                            // A JSON null comes back from getString as the text null, and it is
                            // treated as no name, the same as an empty string. A missing key
                            // throws into the empty catch.
                            if(Profile.getString(UserProfileConstants.FirstName)!=null && !Profile.getString(UserProfileConstants.FirstName).equals("") &&
                                    !Profile.getString(UserProfileConstants.FirstName).equalsIgnoreCase("null"))
                            {
                                fname=Profile.getString(UserProfileConstants.FirstName).trim();
                            }
                            if(Profile.getString(UserProfileConstants.LastName)!=null && !Profile.getString(UserProfileConstants.LastName).equals("") &&
                                    !Profile.getString(UserProfileConstants.LastName).equalsIgnoreCase("null"))
                            {
                                lname=Profile.getString(UserProfileConstants.LastName).trim();
                            }

                            // Example: Ann and Lee give "Welcome, Ann Lee!". Only Ann gives
                            // "Welcome, Ann!", and only Lee gives "Welcome, Lee!", since the empty
                            // part adds nothing. Neither gives "Welcome!".
                            if(fname.length()>0 && lname.length()>0){
                                nameStr="Welcome, "+ fname + " "+ lname+"!";}
                            else if(fname.length()>0 || lname.length()>0) {
                                if(fname.length()>0 && lname.length()==0){
                                    nameStr="Welcome, "+ fname +lname+"!";
                                }

                                if(lname.length()>0 && fname.length()==0){
                                    nameStr="Welcome, "+ fname + lname+"!";
                                }
                            }
                            else{
                                nameStr="Welcome!";
                            }

                            txtHeaderWellcome.setText(nameStr);
                        }
                    } catch (Exception e)
                    {
                    }

                }

            } else
            {
                try
                {
                    // The title and message are looked up by key and joined with a newline into a
                    // single showMessage call.
                    showMessage(AppRes.getValue("APP.ConnectionTimeOutTitle", "Alert") + "\n" + AppRes.getValue("APP.ConnectionTimeOutMessage", "Connection timeout. Please try again."));

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }



        }

        /**
         * Builds a white rectangle with a 2-pixel grey border. Both gradient colors are the same,
         * so the fill is flat. If construction throws, it returns null.
         */
        public GradientDrawable getGradientStaticColorWithRound() {

            GradientDrawable g = null;

            try
            {
                g = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
                g.setShape(GradientDrawable.RECTANGLE);
                g.setStroke(2, Color.parseColor("#666666"));

            } catch (Exception e) {
                g = null;
            }

            return g;

        }
    }



}
