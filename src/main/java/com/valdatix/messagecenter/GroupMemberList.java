/*
 * Shows the members of one event group in a list with a name search box. onCreateView reads the
 * group and event keys from the fragment arguments and starts DownloadGroupMembersAsyncTask, which
 * fetches JSON through readJSONFeed on a background thread. The task then sorts the members by
 * last name, moves the signed-in user to the end, and only after that attaches the search watcher.
 * The watcher filters attendeeArrayList into userSearchObjectList and reorders it the same way,
 * and each result set gets a fresh listAdapter. Each row shows an initials circle at once and
 * replaces it with a circular crop of the member's photo when a profile image path exists, sized
 * by the imageSize the adapter derives from screen density.
 */
package com.valdatix.messagecenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utils.NetworkCheck;
import utils.Theme;

public class GroupMemberList extends BaseFragment{
	
	ListView lvMessageList;
	View groupMemberListView;
	
	/**
	 * Both keys come from the fragment arguments and are joined into the request URL; EventKey
	 * also selects the Theme that supplies the row name colour.
	 */
	String groupKey,EventKey;
	/**
	 * Scratch slot for the signed-in member while a list is split; it is reset to null before each
	 * split so an earlier match cannot carry into the next list.
	 */
	GroupMemberModel.Member memberObj=null;
	GroupMemberModel GMM =null;
	Theme thm =null;
	Gson g =null;
	GsonBuilder build =null;
	
	/**
	 * Backs the adapter currently on screen; a new list replaces it on each download and on each
	 * search keystroke.
	 */
	ArrayList<GroupMemberModel.Member> userSearchObjectList=null;
	/**
	 * Full downloaded list, sorted, with the signed-in member last; searches filter this list and
	 * never the filtered one, so deleting characters widens the results again.
	 */
	ArrayList<GroupMemberModel.Member> attendeeArrayList=new ArrayList<GroupMemberModel.Member>();
	/**
	 * Side length in pixels of the avatar bitmaps; it is 80 until a listAdapter is built, which
	 * rescales it for the screen density.
	 */
	int imageSize=80;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		groupMemberListView = inflater.inflate(R.layout.group_member_list, null);
		
		mainFragmentActivity.setHeaderLabel("Group Members");
		
		lvMessageList = (ListView) groupMemberListView.findViewById(R.id.lvMessageList);
		
		Bundle extra = getArguments();
	    // getArguments() must return a bundle; a fragment created without one throws here on null.
	    groupKey = extra.getString("GroupKey");
	    EventKey = extra.getString("EventKey");
	    thm = Theme.getInstance(getActivity(),EventKey);
		build = new GsonBuilder();
		g = build.create();
		
		// The task runs without blocking; the list stays empty and the search box does nothing
		// until onPostExecute fills it.
		new DownloadGroupMembersAsyncTask().execute();
		
		ImageButton clearButtion = (ImageButton) groupMemberListView.findViewById(R.id.clearButtion);
		clearButtion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSearchBox();
			}
		});
		
		return groupMemberListView;
		
	}//end of onCreateView
	
	
	
	public void  clearSearchBox(){
		EditText searchUser = (EditText) groupMemberListView.findViewById(R.id.userSearch);
		// Clearing the text fires the watcher, which rebuilds the list from every downloaded
		// member that passes the first-name check.
		searchUser.setText("");
  	  
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	
	
	/**
	 * Called only from onPostExecute, after attendeeArrayList has been filled.
	 */
	private void addSearchTOEditText() {
		
		EditText searchUser = (EditText) groupMemberListView.findViewById(R.id.userSearch);
		searchUser.addTextChangedListener(new TextWatcher() {
		
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	
	    	EditText searchUser = (EditText) groupMemberListView.findViewById(R.id.userSearch);
	    	ImageButton ClearButtion = (ImageButton) groupMemberListView.findViewById(R.id.clearButtion);

	    	if(searchUser.getText().toString().equals("")){
	  		   ClearButtion.setVisibility(View.GONE);
	  	   }
	    	
	   	   ClearButtion.setVisibility(View.VISIBLE);
	   	   
	       userSearchObjectList=new ArrayList<GroupMemberModel.Member>();
	        for(GroupMemberModel.Member AttendeeObj : attendeeArrayList ){
	           // The lower-cased "first last" name must contain the lower-cased query, so "Lee"
	           // and "ee" both match "Ann Lee"; any name passing the startsWith test also passes
	           // the contains test.
	           if((NetworkCheck.nullCheck(AttendeeObj.getERE_FirstName()) &&(AttendeeObj.getERE_FirstName().toLowerCase()+" "+AttendeeObj.getERE_LastName().toLowerCase()).startsWith(s.toString()))||(NetworkCheck.nullCheck(AttendeeObj.getERE_FirstName()) &&(AttendeeObj.getERE_FirstName().toLowerCase()+" "+AttendeeObj.getERE_LastName().toLowerCase()).contains(s.toString().toLowerCase()))){
	        	   userSearchObjectList.add(AttendeeObj);
	           }
	       }
	        
	        ObjectComparator comparator = new ObjectComparator();
	        ArrayList<GroupMemberModel.Member> memberArrayListTemp=new ArrayList<GroupMemberModel.Member>();
	      
	        // Same split as in onPostExecute: the signed-in member is pulled out, the rest are
	        // sorted by last name, and the signed-in member is appended so they appear last, as in
	        // the unfiltered list.
	        memberObj=null;
	        for(int i=0;i<userSearchObjectList.size();i++){
	        	if(userSearchObjectList.get(i).getUserProfileKEY().equalsIgnoreCase(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey))){
	        		memberObj=userSearchObjectList.get(i);
	        	}else{
	        		memberArrayListTemp.add(userSearchObjectList.get(i));
	        	}
	        }
	        Collections.sort(memberArrayListTemp,comparator);
	        if(memberObj!=null){
	        	memberArrayListTemp.add(memberArrayListTemp.size(),memberObj);
	        }
	        
	        userSearchObjectList.clear();
	        userSearchObjectList.addAll(memberArrayListTemp);
	        
	        // A new adapter is built on every keystroke, and its constructor also recomputes
	        // imageSize.
	        listAdapter adapter = new listAdapter(getActivity(), userSearchObjectList);
	        adapter.notifyDataSetChanged();
	       
	        ListView lvList=(ListView)groupMemberListView.findViewById(R.id.lvMessageList);
	        
	        lvList.setAdapter(adapter);
	        lvList.invalidateViews();
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    	
	    	EditText searchUser = (EditText) groupMemberListView.findViewById(R.id.userSearch);
	    	ImageButton ClearButtion = (ImageButton) groupMemberListView.findViewById(R.id.clearButtion);

		       // This sees the text before the edit, so it hides the button only when the box was
		       // empty before the change.
		       if(searchUser.getText().toString().equals("")){
		  		   ClearButtion.setVisibility(View.GONE);
		  	   }
	      
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    	
	    	EditText searchUser = (EditText) groupMemberListView.findViewById(R.id.userSearch);
	    	ImageButton ClearButtion = (ImageButton) groupMemberListView.findViewById(R.id.clearButtion);
	    	
	    	// Runs after onTextChanged, so an emptied box ends with the clear button hidden even
	    	// though onTextChanged made it visible.
	    	if(searchUser.getText().toString().equals("")){
		  		   ClearButtion.setVisibility(View.GONE);
		  	   }
	    }
	});
	    
}

/**
 * Orders members by last name, upper-cased so case is ignored, e.g. "adams" sorts before "Lee"; a
 * null last name throws.
 */
class ObjectComparator implements Comparator<GroupMemberModel.Member>
{
    @Override
    public int compare(GroupMemberModel.Member obj1, GroupMemberModel.Member obj2)
    {
        return obj1.getERE_LastName().toUpperCase().compareTo(obj2.getERE_LastName().toUpperCase());
    }
} 
	
	
	
	/**
	 * Returns the response body as one string with line breaks removed. Any status other than 200
	 * or 201, or a failed connection, gives an empty string, and a read that fails midway returns
	 * what was read so far; errors are only printed.
	 */
	public String readJSONFeed(String URL1) {
		  StringBuilder memberData = new StringBuilder();
		  HttpURLConnection c = null;
		    try {
		      URL u = new URL(URL1);
		      c = (HttpURLConnection) u.openConnection();
		      c.setRequestMethod("GET");
		      c.setRequestProperty("Content-length", "0");
		      c.setUseCaches(false);
		      c.setAllowUserInteraction(false);
		      // Every request carries the app-wide Basic authorization header.
		      c.setRequestProperty("Authorization",ApplicationClass.BasicAuth);
		      c.connect();
		      int status = c.getResponseCode();

		      switch (status) {
		        case 200:
		        case 201:
		          BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
		          String line;
				while ((line = br.readLine()) != null) {
		          memberData.append(line);
		          }
		      }

		    } catch (MalformedURLException ex) {
				ex.printStackTrace();
		    } catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					// Disconnect runs on every path, including after an exception.
					c.disconnect();
				}
			}
		  return memberData.toString();
}
	
	
	/**
	 * Binds Member objects to rows; it keeps a reference to the given list rather than a copy.
	 */
	public class listAdapter extends BaseAdapter {
		  
		  Context c;
		  ArrayList<GroupMemberModel.Member> attendeeArrayList=null;
		  LayoutInflater inflater;

		  public listAdapter(Context c, ArrayList<GroupMemberModel.Member> attendeeArrayList ) {
			  this.attendeeArrayList=attendeeArrayList;
		      this.c = c;
		      inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      
		      imageSize = 80;
		      // Writes the fragment-level imageSize, so every avatar drawn after any adapter is
		      // built uses the density-based size.
		      imageSize = getSize(c.getResources().getDisplayMetrics());
		  }
		  @Override
		  public int getCount() {
		    return attendeeArrayList.size();
		  }

		  @Override
		  public GroupMemberModel.Member getItem(int position) {
		    return attendeeArrayList.get(position) ;
		  }

		  @Override
		  public long getItemId(int position) {
		    // Always 0; rows have no stable ids.
		    return 0;
		  }

		  @Override
		  public View getView(int  position, View  convertView, ViewGroup parent) {
		    
		    ViewHolder v;
			// Rows are recycled: a new row is inflated only when none is offered, and its child
			// views are cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				v = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item, null);

				v.txtName = (TextView) convertView.findViewById(R.id.txtName);
				v.txtOrgName = (TextView) convertView.findViewById(R.id.txtOrgName);
				v.txtDesignation = (TextView) convertView.findViewById(R.id.txtDesignation);
				v.ivOPtIn = (ImageView) convertView.findViewById(R.id.ivOPtIn);
				v.img_user = (ImageView) convertView.findViewById(R.id.img_user);
				
				convertView.setTag(v);
				
			} else {
				v = (ViewHolder) convertView.getTag();

			}
		    
		    v.txtName.setTextColor(thm.getItemHeaderForeColor());
		    v.txtOrgName.setTextColor(c.getResources().getColor(R.color.ORANGE));
		    v.txtDesignation.setTextColor(c.getResources().getColor(R.color.color_for_designation_text_color_third_line));
		    
		    
		    GroupMemberModel.Member onlineObj=attendeeArrayList.get(position);
		    // The signed-in member, matched by profile key ignoring case, gets a "(You)" suffix.
		    if(onlineObj.getUserProfileKEY().equalsIgnoreCase(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey))){
		    	v.txtName.setText(onlineObj.getERE_FirstName()+" "+onlineObj.getERE_LastName()+" (You) ");
			}else{
				v.txtName.setText(onlineObj.getERE_FirstName()+" "+onlineObj.getERE_LastName());
			}
		    
		    // The company and title lines collapse when the value is missing or only whitespace.
		    if (!TextUtils.isEmpty(onlineObj.getERE_CompanyName()) && (onlineObj.getERE_CompanyName().trim().length() > 0)) {
				v.txtOrgName.setText(onlineObj.getERE_CompanyName());
				v.txtOrgName.setVisibility(View.VISIBLE);
			} else {
				v.txtOrgName.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(onlineObj.getERE_Title()) && (onlineObj.getERE_Title().trim().length() > 0)) {
				v.txtDesignation.setText(onlineObj.getERE_Title());
				v.txtDesignation.setVisibility(View.VISIBLE);
			} else {
				v.txtDesignation.setVisibility(View.GONE);
			}
			v.ivOPtIn.setVisibility(View.GONE);
			
			// Initials are the first characters of the trimmed first and last names, upper-cased;
			// "ann lee" gives "AL". A null name throws here; an empty one adds no initial.
			String FLFirstChar=firstInitial(onlineObj.getERE_FirstName())+firstInitial(onlineObj.getERE_LastName());
			// The initials circle goes in first as a placeholder; displayUserImagesAtChat may
			// later replace it with the loaded photo.
			v.img_user.setImageBitmap(getResizedBitmap(FLFirstChar, imageSize, imageSize, v.img_user));
		    
		    displayUserImagesAtChat(v.img_user, onlineObj.getUserProfileKEY(), FLFirstChar, onlineObj.getERE_ProfileImage());
		    
		    return convertView;
		  }

		  private class ViewHolder {

			    TextView txtName, txtOrgName, txtDesignation;
				ImageView  img_user,ivOPtIn;
				
			  }
		  
		  
		}

	
	/**
	 * Draws a filled circle of side newHeight in the next palette colour, with the white bold
	 * initials centred on it. The shared index walks COLORS and wraps to 0, so a colour follows
	 * drawing order rather than the member: a row redrawn after scrolling, or after a failed image
	 * load, can change colour.
	 */
	private Bitmap getResizedBitmap(String Name, int newHeight, int newWidth, ImageView AttendeesImage) {
		  
		    Bitmap resizedBitmap = Bitmap.createBitmap(newHeight, newHeight,Bitmap.Config.ARGB_8888);
		    Paint paint = new Paint();
		   
		    if(index>=COLORS.length){
		    	index=0;
		    }
			paint.setColor(COLORS[index]);
			index++;
			
			paint.setTextAlign(Paint.Align.CENTER);
	        paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
		    
		    Canvas canvas = new Canvas(resizedBitmap);
		    
		    LinearLayout.LayoutParams imageparam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    // Every caller here passes imageSize for both sides, so diff is 0 and no margin is
		    // set; diffHeight is 0 by construction.
		    int diff=newWidth-(newHeight);
			int diffHeight=newHeight-(newHeight);
			imageparam.setMargins(diff!=0?(diff)/2:0,diffHeight!=0?diffHeight/2:0,0, diffHeight!=0?diffHeight/2:0);
			AttendeesImage.setLayoutParams(imageparam);
			
		    paint.setAntiAlias(true);
		    canvas.drawCircle(newHeight / 2.0F, newHeight / 2.0F, newHeight / 2.0F, paint);
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		    canvas.drawPaint(paint);
		    paint.setColor(Color.WHITE);
			paint.setTextSize(50);
			int textPositionY=20;
			// SDK levels above 15 get larger text and a larger offset; the offset moves the
			// baseline below the centre so the letters sit roughly in the middle of the circle.
			if(Build.VERSION.SDK_INT>15){
				try{
					paint.setTextSize(70);
					textPositionY=30;
				}catch(Exception e){
					
				}
			}
			
			canvas.drawText(Name, canvas.getWidth()/2,(canvas.getHeight()/2)+textPositionY,paint);
			
		    return resizedBitmap;
	}

	@Override	
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, ImageView AttendeesImage) {
		   int width = bm.getWidth();
		   int height = bm.getHeight();
		   
		   Log.i("H-N-W",newHeight+" - "+newWidth);
		   
		   Double wFactor = (Double)((double) newWidth/width);
		   Double hFactor = (Double)((double) newHeight/height);
		   
		   Double ratio = (hFactor>wFactor)? hFactor : wFactor;
		   
		   width = (int) (width*ratio);
		   height = (int)(height*ratio);
		   
		   // Truncation to int can land one pixel short, e.g. 79; these clamps keep both sides at
		   // least the target size.
		   if(width<newWidth) {
			  width = newWidth; 
		   }
		   
		   if(height<newHeight) {
			   height = newHeight;
		   }
		   
		   Bitmap resizedBitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		   Paint paint = new Paint();
		   Canvas canvas = new Canvas(resizedBitmap);
		   
		   LinearLayout.LayoutParams imageparam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		   int diff=newWidth-width;
		   int diffHeight=newHeight-height;
		   imageparam.setMargins(diff!=0?(diff)/2:0,diffHeight!=0?diffHeight/2:0, diff!=0?diff/2:0, diffHeight!=0?diffHeight/2:0);
		   
		   AttendeesImage.setLayoutParams(imageparam);
		   
		   Rect rect = new Rect(0, 0,width,height);
		   paint.setAntiAlias(true);
		   Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, height, true);
		   
		   paint.setAntiAlias(true);
		   canvas.drawARGB(0, 0, 0, 0);
		   // The circle acts as a mask: SRC_IN then draws the photo only where the circle is
		   // opaque, leaving the corners transparent.
		   canvas.drawCircle((width / 2.0F), (height / 2.0F), (newHeight / 2.0F), paint);
		   
		   paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		   canvas.drawBitmap(bitmap, rect, rect, paint);
	       // createScaledBitmap can return the source itself; only a separate scaled copy is
	       // recycled, so the caller's bitmap stays usable.
	       if (bm != bitmap) {
	           bitmap.recycle();
	       }
		   
	       return resizedBitmap;
	}

	/**
	 * Returns null for a null or recycled bitmap; otherwise it crops to imageSize and stores the
	 * result as the view's tag.
	 */
	public Bitmap getCircularBitmap(Bitmap bitmap, ImageView AttendeesImage) {
		Bitmap resizedBitmap = null;
		
		if(bitmap !=null && !bitmap.isRecycled()) {
			resizedBitmap = getResizedBitmap(bitmap, imageSize, imageSize, AttendeesImage);
			AttendeesImage.setTag(resizedBitmap);
		}
		
		return resizedBitmap;
	}

	/**
	 * Maps screen density to avatar pixels from a base of 80: 80 for high, 53 for medium, 40 for
	 * low, 106 for extra-high, 160 for extra-extra-high or a density of 560, and 200 for any other
	 * density. It also resets imageSize to 80, though callers assign the return value over it.
	 */
	int getSize(DisplayMetrics metrics) {
		imageSize = 80;
		
		int REQUIRED_SIZE=imageSize;
		int dnx=metrics.densityDpi;
		
		// resize the image as per the pixel density of the device
		if(dnx==DisplayMetrics.DENSITY_HIGH)
		{
			REQUIRED_SIZE=imageSize;
		}
		else if(dnx==DisplayMetrics.DENSITY_MEDIUM)
		{
			REQUIRED_SIZE=imageSize*2/3;
		}
		else if(dnx==DisplayMetrics.DENSITY_LOW)
		{
			REQUIRED_SIZE=imageSize*1/2;
		}
		else if(dnx==DisplayMetrics.DENSITY_XHIGH)
		{
			REQUIRED_SIZE=imageSize*4/3;
		}
		else if(dnx==DisplayMetrics.DENSITY_XXHIGH || dnx==560)
		{
			REQUIRED_SIZE=imageSize*2;
		}
		else
			REQUIRED_SIZE=imageSize*5/2;
		
		return REQUIRED_SIZE;
		
	}

	/**
	 * Loads the member list once per execute; the url parameters are ignored, and the URL is built
	 * from the fragment's keys instead.
	 */
	public class DownloadGroupMembersAsyncTask extends AsyncTask<String, Void, String> {
    	
		ProgressDialog pb=null;
		     
		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        pb=new ProgressDialog(getActivity());
		        // The user cannot dismiss the dialog, so the screen stays blocked until
		        // onPostExecute dismisses it.
		        pb.setCancelable(false);
		        pb.setTitle("Loding...");
		        pb.show();
		    }
		    
		    @Override
		    protected String doInBackground(String... urls) {
		      // Runs on a background thread, where readJSONFeed blocks on the network.
		      String  urlStr=ApplicationClass.getGroupMemberUrl+"EventKey="+EventKey+"&GroupKey="+groupKey;
				String result = readJSONFeed(urlStr);
		      return result;
		    }
			
		    @Override
		    protected void onPostExecute(String result) {
		    
		    	if(pb!=null){
		    		pb.dismiss();
		    	}
		  
		    	GMM=g.fromJson(result, GroupMemberModel.class);
		    	// A failed request gives "", which Gson reads as null: the list is then empty.
		    	if(GMM==null)
		    		GMM=new GroupMemberModel();
		    	userSearchObjectList = new ArrayList<GroupMemberModel.Member>();
		    	// A recreated view runs this task again on the same fragment, so the members it
		    	// loaded before are dropped first.
		    	attendeeArrayList.clear();
		    	memberObj=null;
		    	// The signed-in member is held aside in memberObj, the others are sorted by last
		    	// name, and the signed-in member is appended last; if the key appears more than
		    	// once, only the last such entry is kept.
		    	for(int i=0;i<GMM.getMemberList().size();i++){
		    		if(GMM.getMemberList().get(i).getUserProfileKEY().equalsIgnoreCase(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey))){
		    			memberObj=GMM.getMemberList().get(i);
			    	}else{
			    		attendeeArrayList.add(GMM.getMemberList().get(i));
			    	}
		    	}
		    	
		    	ObjectComparator comparator = new ObjectComparator();
			    Collections.sort(attendeeArrayList,comparator);
		    	if(memberObj!=null){
			    	attendeeArrayList.add(attendeeArrayList.size(),memberObj);
			    }
		    	
		    	userSearchObjectList.addAll(attendeeArrayList);
		    	
		    	 listAdapter adapter = new listAdapter(getActivity(), userSearchObjectList );
		    	 lvMessageList.setAdapter(adapter);
		    	 lvMessageList.invalidateViews();
		    	
		    	 // The watcher is attached only now, so typing before the download finishes does
		    	 // not change the list.
		    	 addSearchTOEditText();
		    }
		    
	}
	
	/**
	 * Shows a member's photo when path names one, otherwise the initials circle. Loading is
	 * asynchronous through the shared imageLoader, whose callbacks swap in either the circular
	 * crop or the initials. Exceptions are printed and swallowed.
	 */
	public void displayUserImagesAtChat(ImageView ivProfile, String key, String FLFirstChar, String path) {
    	try{
    			// The literal text "null" counts as a missing path.
    			if(path!=null && !path.equals("null") &&  !path.equals("")){
    					
    					String BaseUrl= ApplicationClass.EventsUrlImage;
    					String vv="\\";
    					String m="/";
    					// Backslashes become slashes, e.g. "photos\a.jpg" becomes "photos/a.jpg",
    					// before the path is appended to a base URL.
    					String s1=path.replace(vv, m);
    					
    					// Paths that start with the client key load from the client image base;
    					// all others load from the event image base.
    					if(s1.startsWith(ApplicationClass.ClientKey)){
    						BaseUrl= ApplicationClass.ClientUrlImage;
    					}
    					imageLoader.displayImage(BaseUrl+s1,ivProfile, new ImageLoadingListener() {
    						@Override
    						public void onLoadingStarted(String s, View view) {
    							
    						}

    						@Override
    						public void onLoadingFailed(String s, View view, FailReason failReason) {
    							
    							Bitmap bitmapToStore;
    							bitmapToStore= getResizedBitmap(FLFirstChar, imageSize, imageSize, (ImageView)view);
    							((ImageView)view).setImageBitmap(bitmapToStore);
    						
    						}
    						@Override
    						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    							
    							Bitmap bitmapToStore;
    							// An empty image URI falls back to the initials; otherwise the
    							// loaded bitmap is cropped to a circle.
    							if(TextUtils.isEmpty(s.toString())) {
    								bitmapToStore = getResizedBitmap(FLFirstChar, imageSize, imageSize, (ImageView)view);
    								((ImageView)view).setImageBitmap(bitmapToStore);
    							} else {
    								bitmapToStore = getCircularBitmap(bitmap, (ImageView)view);
    								((ImageView)view).setImageBitmap(bitmapToStore);
    							}
    							
    						}
    						@Override
    						public void onLoadingCancelled(String s, View view) {

    						}
    					});
    			}else{
    				Bitmap bitmapToStore = getResizedBitmap(FLFirstChar, imageSize, imageSize, ivProfile);
    				ivProfile.setImageBitmap(bitmapToStore);
    			}
     
    	}catch(Exception e1){
    		e1.printStackTrace();
    	}
    }
	
	
	
	
}
