/*
 * Shows the last step of the login wizard, the thank-you screen. It hides the container activity's
 * title and button row, inflates the thank-you layout, fits the event banner to the screen width
 * and styles the single button with the event theme's header color. Tapping the button asks the
 * container activity to finish the wizard. onCreateView reads the activity's window, resources and
 * application, so it needs the fragment to be attached.
 */
package com.valdatix.loginwizard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.R;

import utils.Theme;

public class ThankyouFragment extends LoginWizardBaseFragament {
    View welcomeView=null;
    String ekey;
    Theme thm=null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loginWizardContainerActivity.txtLoginWizardTitle.setVisibility(View.GONE);
        welcomeView=inflater.inflate(R.layout.login_wizard_thankyou_layout,null);
        loginWizardContainerActivity.llBtnLayout.setVisibility(View.GONE);
        ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
        // getInstance is called through the field while the field is still null. This resolves as
        // a static call, as WellcomeFragment's Theme.getInstance shows, and picks the theme for
        // the current event key.
        thm = thm.getInstance(getActivity(),ekey);
        ImageView logoview=welcomeView.findViewById(R.id.logoimage1);
        setTopBanner(logoview);
        Button btnContinue=welcomeView.findViewById(R.id.btnGetStarted);
        try {
            ShapeDrawable footerBackground = new ShapeDrawable();
            // RoundRectShape takes eight radii, an x and y pair for each of the four corners.
            // Repeating R.dimen.corner eight times rounds every corner equally, using the
            // dimension already converted to pixels.
            float[] radii = new float[]{getActivity().getResources().getDimension(R.dimen.corner),getActivity().getResources().getDimension(R.dimen.corner),getActivity().getResources().getDimension(R.dimen.corner),getActivity().getResources().getDimension(R.dimen.corner),getActivity().getResources().getDimension(R.dimen.corner),getActivity().getResources().getDimension(R.dimen.corner),getActivity().getResources().getDimension(R.dimen.corner),getActivity().getResources().getDimension(R.dimen.corner)};
            // A null inner rectangle and null inner radii give a solid filled shape rather than a
            // ring.
            footerBackground.setShape(new RoundRectShape(radii, null, null));
            int color = thm.getHeaderBackColor();
            footerBackground.getPaint().setColor(color);
            btnContinue.setBackgroundDrawable(footerBackground);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If building the rounded drawable fails, the button still gets the theme's header
            // color, only with square corners.
            btnContinue.setBackgroundColor(thm.getHeaderBackColor());
        }
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loginWizardContainerActivity.finishLoginWizard();
            }
        });

        return welcomeView;
    }
    /**
     * Scales the event_banner drawable to the full screen width, keeps its aspect ratio and puts
     * the result in the given ImageView. Any failure, such as the drawable not being a
     * BitmapDrawable, is swallowed and leaves the view as inflated.
     */
    public void setTopBanner(ImageView logoview) {

        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            double width = dm.widthPixels;
            double height = dm.heightPixels;
            double logoheight=0;
            double logowidth=0;
            Drawable logofinal=getResources().getDrawable(R.drawable.event_banner);
            Bitmap bitmap=((BitmapDrawable)logofinal).getBitmap();
            BitmapDrawable bd=(BitmapDrawable) logofinal;
            logoheight=bd.getBitmap().getHeight();
            logowidth=bd.getBitmap().getWidth();

            // scale the banner to the screen width, keeping its aspect ratio
            logoheight=(logoheight/logowidth)*width;
            // Example: a 600x200 banner on a 1080-pixel-wide screen gives 200/600*1080 = 360, so
            // it becomes 1080x360. Doubles keep the ratio from being lost to integer division.
            logowidth=width;

            // The int casts truncate any fractional height, and the true flag asks for filtering
            // while scaling.
            Bitmap resizedbitmap=Bitmap.createScaledBitmap(bitmap, (int)logowidth, (int)logoheight, true);
            Drawable resizedDrawable=new BitmapDrawable(getResources(),resizedbitmap);
            BitmapDrawable drawable=(BitmapDrawable) resizedDrawable;

            logoview.setImageBitmap(resizedbitmap);
        } catch (Exception e) {}
    }
}
