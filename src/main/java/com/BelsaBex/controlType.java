/*
 * Maps control-type codes to display names using two parallel string-array resources,
 * which_control_values and which_control, matched by index.
 */
package com.BelsaBex;

import android.content.Context;

import java.util.ArrayList;

public class controlType {
	private Context _c;
	
	public controlType(Context c){
		_c = c;
	}
	
	public ArrayList<String> _getAllControlTypeCodes(){
		String[] temp_controlType = _c.getResources().getStringArray(R.array.which_control_values);
		ArrayList<String> array_controlType = new ArrayList<String>();
		
		for(int i=0;i<temp_controlType.length;i++){
			array_controlType.add(temp_controlType[i]);
		}
		
		return array_controlType;
	}
	
	public String _getControlTypeName(String controlType){
		String[] temp_controlName = _c.getResources().getStringArray(R.array.which_control);
		String controlName = "";
		
		ArrayList<String> temp_controlType = _getAllControlTypeCodes();
		
		// Does not stop at the first match, so a repeated code yields the name at its last index.
		// For example, code at index 2 returns which_control[2], and an unknown code returns "".
		for(int i=0;i < temp_controlType.size();i++){
			if(temp_controlType.get(i).equals(controlType)){
				controlName = temp_controlName[i];
			}
		}
		
		return controlName;
	}
}
