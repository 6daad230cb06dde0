/*
 * Screen titled with the level description that shows a FragmentTrackIncomplete in flDescription
 * and passes it the intent's "url" extra as its "url" argument.
 */
package event;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;

import locus.FragmentTrackIncomplete;

import dallevik.ModelActivity;

public class ActivityLevelDescription extends ModelActivity implements View.OnClickListener{

   
    private FragmentManager fragmentManager;

    private Context context;
  
    
    private String url = "";
    private String title = "";
    private  ArrayList<String> typeNames;
    @Override
    protected void onCreate(Bundle arg0) {
    	super.onCreate(arg0);
    	setContentView(R.layout.activity_level_description);
    	context = this;
    	initViews();
    }
    
    private void initViews() {
    	setCenterTitle(0,R.string.level_description);
    	
    	// Is null when the intent carries no url extra, which replaces the empty-string default;
    	// the value goes into the fragment's arguments unchanged.
    	url = getIntent().getStringExtra("url");
    	
    	fragmentManager = getSupportFragmentManager();
        FragmentTrackIncomplete framentDescription =new FragmentTrackIncomplete();
        Bundle bundle=new Bundle();
        bundle.putString("url", url);
        framentDescription.setArguments(bundle);        
        // Committed once from onCreate with replace, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.flDescription,  framentDescription).commit();

        typeNames = new ArrayList<String>();
        typeNames.add( getResources().getString(R.string.str_bike) );
    }



	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	  @Override
	    protected void onResume() {	        
	        super.onResume();
	    }

	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

}
