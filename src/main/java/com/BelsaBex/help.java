/*
 * Shows the help layout with its table background made partly transparent. Both the menu button
 * and the back key open callblock and finish this screen, so help does not stay on the back stack.
 */
package com.BelsaBex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

public class help extends Activity {
	TableLayout table;
	Button menu;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);	
		try{
			table = findViewById(R.id.table);
			// Alpha runs from 0 to 255, so 130 is about half opaque.
			table.getBackground().setAlpha(130);
			menu = findViewById(R.id.menu);
			menu.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent i = new Intent(help.this,callblock.class);
					startActivity(i);
					finish();
				}		
			});
		}
		catch(Exception e){
			
		}
	}
	
	@Override
	public void onBackPressed(){
		Intent i = new Intent(this,callblock.class);
		startActivity(i);
		finish();
	}
	

}
