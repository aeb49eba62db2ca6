/*
 * Maps a remote type and a button position to the drawable selector used to draw that button.
 * getResourceID sends rc_type 1 to 7 to one private lookup per type, and each lookup compares
 * btn_id against a fixed chain of constants. No state is kept and every method is static.
 * Unmatched types or positions fall back to a default drawable instead of failing, so callers
 * always get a drawable id back.
 */
package elvadex.lifecube.common;

import allelin.lifecube.R;

/**
 * 用一个工具类来管理获取红外遥控器的按键资源的映射关系
 * 
 */
public class RemoteResourceID 
{

    /**
     * @param rc_type 遥控器的编号
     * @param btn_id 遥控器按键的按钮编号
     * @return id 按钮的资源编号
     */
	public static int getResourceID(int rc_type, int btn_id)
	{
		// This value is returned unchanged when rc_type is outside 1 to 7, for example 0 or 8, so
		// an unknown type still shows the on/off selector.
		int resource_id = R.drawable.rc_btn_on_off_selector; 
        {
    		// Example: getResourceID(1, 2) goes to getTvSourceID(2), which returns
    		// rc_btn_num_1_selector. getResourceID(3, 2) goes to getDvdSourceID and returns the
    		// same drawable.
    		if (rc_type == 1)
    		{
    		    resource_id = getTvSourceID(btn_id);
    		}
    		else if (rc_type == 2)
    		{
    		    resource_id = getAirSourceID(btn_id);
    		}
    		else if (rc_type == 3)
    		{
    		    resource_id = getDvdSourceID(btn_id);
    		}
    		else if (rc_type == 4)
    		{
    		    resource_id = getSoundSourceID(btn_id);
    		}
    		else if (rc_type == 5)
    		{
    		    resource_id = getProSourceID(btn_id);
    		}
            else if (rc_type == 6)
            {
                resource_id = getScreenSourceID(btn_id);
            }
    		else if (rc_type == 7)
            {
                // btn_id is passed along but has no effect on the result.
                resource_id = getCommonSourceID(btn_id);
            }
        }
        // This is the id from the matching lookup, or the default set above.
        return resource_id;
    }	
    
    
    //-- 电视机遥控器的按键资源
    private static int getTvSourceID(int btn_id)
    {
    	// This is the default for btn_id outside 0 to 19, such as -1 or 20, and it equals the
    	// drawable for position 0.
    	int resourceId = R.drawable.rc_btn_on_off_selector;
    	if (btn_id == 0)
        {
            resourceId = R.drawable.rc_btn_on_off_selector;
        }
        else if (btn_id == 1)
        {
            resourceId = R.drawable.rc_btn_pause_selector;
        }
        else if (btn_id == 2)
        {
            // Digits sit at fixed positions: 1-3 at 2-4, 4-6 at 7-9, 7-9 at 12-14 and 0 at 18.
            // getDvdSourceID and getSoundSourceID use the same digit layout.
            resourceId = R.drawable.rc_btn_num_1_selector;
        }
        else if (btn_id == 3)
        {
            resourceId = R.drawable.rc_btn_num_2_selector;
        }
        else if (btn_id == 4)
        {
            resourceId = R.drawable.rc_btn_num_3_selector;
        }
        else if (btn_id == 5)
        {
            // Positions 5 and 19 use drawables that no other lookup here returns.
            resourceId = R.drawable.rc_btn_tv6_selector;
        }
        else if (btn_id == 6)
        {
            resourceId = R.drawable.rc_btn_back_selector;
        }
        else if (btn_id == 7)
        {
            resourceId = R.drawable.rc_btn_num_4_selector;
        }
        else if (btn_id == 8)
        {
            resourceId = R.drawable.rc_btn_num_5_selector;
        }
        else if (btn_id == 9)
        {
            resourceId = R.drawable.rc_btn_num_6_selector;
        }
        else if (btn_id == 10)
        {
            // Mute sits at position 10 here, while getDvdSourceID, getProSourceID and
            // getSoundSourceID place it at 19.
            resourceId = R.drawable.rc_btn_mute_selector;
        }
        else if (btn_id == 11)
        {
            // Directions sit at 11 up, 15 left, 16 down and 17 right, and getDvdSourceID uses the
            // same positions.
            resourceId = R.drawable.rc_btn_up_selector;
        }
        else if (btn_id == 12)
        {
            resourceId = R.drawable.rc_btn_num_7_selector;
        }
        else if (btn_id == 13)
        {
            resourceId = R.drawable.rc_btn_num_8_selector;
        }
        else if (btn_id == 14)
        {
            resourceId = R.drawable.rc_btn_num_9_selector;
        }
        else if (btn_id == 15)
        {
            resourceId = R.drawable.rc_btn_left_selector;
        }
        else if (btn_id == 16)
        {
            resourceId = R.drawable.rc_btn_down_selector;
        }
        else if (btn_id == 17)
        {
            resourceId = R.drawable.rc_btn_right_selector;
        }
        else if (btn_id == 18)
        {
            resourceId = R.drawable.rc_btn_num_0_selector;
        }
        else if (btn_id == 19)
        {
            resourceId = R.drawable.rc_btn_tv20_selector;
        } 	
        // Example: getTvSourceID(12) returns rc_btn_num_7_selector, and getTvSourceID(20) returns
        // the on/off default.
        return resourceId;    	
    }
    
    
    //-- 空调遥控器的按键资源
    private static int getAirSourceID(int btn_id)
    {
    	// As in getTvSourceID, unmatched positions get the on/off selector.
    	int resourceId = R.drawable.rc_btn_on_off_selector;
        if (btn_id == 0)
        {
            resourceId = R.drawable.rc_btn_on_off_selector;
        }        
        else if (btn_id == 1)
        {
            resourceId = R.drawable.rc_btn_pause_selector;
        }
        else if (btn_id == 2)
        {
            // Positions 2 and 3 share rc_btn_com_selector, the generic drawable also used by
            // getProSourceID, getScreenSourceID and getCommonSourceID.
            resourceId = R.drawable.rc_btn_com_selector;
        }
        else if (btn_id == 3)
        {
            resourceId = R.drawable.rc_btn_com_selector;
        }
        else if (btn_id == 4)
        {
            resourceId = R.drawable.rc_btn_air5_selector;
        }
        else if (btn_id == 5)
        {
            resourceId = R.drawable.rc_btn_air6_selector;
        } 
        else if (btn_id == 6)
        {
            resourceId = R.drawable.rc_btn_air7_selector;
        }   
        else if (btn_id == 7)
        {
            resourceId = R.drawable.rc_btn_air8_selector;
        }   
        else if (btn_id == 8)
        {
            resourceId = R.drawable.rc_btn_air9_selector;
        }   
        else if (btn_id == 9)
        {
            // This type has only two direction drawables, up at 9 and down at 14. Positions 4-8,
            // 10-13 and 15-19 use drawables named after their position plus one.
            resourceId = R.drawable.rc_btn_up_selector;
        }
        else if (btn_id == 10)
        {
            resourceId = R.drawable.rc_btn_air11_selector;
        }
        else if (btn_id == 11)
        {
            resourceId = R.drawable.rc_btn_air12_selector;
        }
        else if (btn_id == 12)
        {
            resourceId = R.drawable.rc_btn_air13_selector;
        }
        else if (btn_id == 13)
        {
            resourceId = R.drawable.rc_btn_air14_selector;
        }
        else if (btn_id == 14)
        {
            resourceId = R.drawable.rc_btn_down_selector;
        }
        else if (btn_id == 15)
        {
            resourceId = R.drawable.rc_btn_air16_selector;
        }
        else if (btn_id == 16)
        {
            resourceId = R.drawable.rc_btn_air17_selector;
        }
        else if (btn_id == 17)
        {
            resourceId = R.drawable.rc_btn_air18_selector;
        }
        else if (btn_id == 18)
        {
            resourceId = R.drawable.rc_btn_air19_selector;
        }   
        else if (btn_id == 19)
        {
            resourceId = R.drawable.rc_btn_air20_selector;
        }        
        // Example: getAirSourceID(4) returns rc_btn_air5_selector, and getAirSourceID(20) returns
        // the on/off default.
        return resourceId;	    	
    }
    
    
    //-- DVD遥控器的按键资源
    private static int getDvdSourceID(int btn_id)
    {
    	int resourceId = R.drawable.rc_btn_on_off_selector;
        if (btn_id == 0)
        {
            resourceId = R.drawable.rc_btn_on_off_selector;
        }
        else if (btn_id == 1)
        {
            resourceId = R.drawable.rc_btn_pause_selector;
        }
        else if (btn_id == 2)
        {
            resourceId = R.drawable.rc_btn_num_1_selector;
        }
        else if (btn_id == 3)
        {
            resourceId = R.drawable.rc_btn_num_2_selector;
        }
        else if (btn_id == 4)
        {
            resourceId = R.drawable.rc_btn_num_3_selector;
        }
        else if (btn_id == 5)
        {
            // Where getTvSourceID has its own drawable, back and mute at positions 5, 6 and 10,
            // this lookup uses drawables named after the position plus one.
            resourceId = R.drawable.rc_btn_dvd6_selector;
        }
        else if (btn_id == 6)
        {
            resourceId = R.drawable.rc_btn_dvd7_selector;
        }
        else if (btn_id == 7)
        {
            resourceId = R.drawable.rc_btn_num_4_selector;
        }
        else if (btn_id == 8)
        {
            resourceId = R.drawable.rc_btn_num_5_selector;
        }
        else if (btn_id == 9)
        {
            resourceId = R.drawable.rc_btn_num_6_selector;
        }
        else if (btn_id == 10)
        {
            resourceId = R.drawable.rc_btn_dvd11_selector;
        }
        else if (btn_id == 11)
        {
            resourceId = R.drawable.rc_btn_up_selector;
        }
        else if (btn_id == 12)
        {
            resourceId = R.drawable.rc_btn_num_7_selector;
        }
        else if (btn_id == 13)
        {
            resourceId = R.drawable.rc_btn_num_8_selector;
        }
        else if (btn_id == 14)
        {
            resourceId = R.drawable.rc_btn_num_9_selector;
        }
        else if (btn_id == 15)
        {
            resourceId = R.drawable.rc_btn_left_selector;
        }
        else if (btn_id == 16)
        {
            resourceId = R.drawable.rc_btn_down_selector;
        }
        else if (btn_id == 17)
        {
            resourceId = R.drawable.rc_btn_right_selector;
        }
        else if (btn_id == 18)
        {
            resourceId = R.drawable.rc_btn_num_0_selector;
        }
        else if (btn_id == 19)
        {
            resourceId = R.drawable.rc_btn_mute_selector;
        }        
        // Example: getDvdSourceID(16) returns rc_btn_down_selector, the same drawable as
        // getTvSourceID(16).
        return resourceId;
    }
    
    
    //-- 投影机遥控器的按键资源
    private static int getProSourceID(int btn_id)
    {
    	// The on/off fallback applies here too. Positions 2, 3, 4, 6 and 8 all share
    	// rc_btn_com_selector.
    	int resourceId = R.drawable.rc_btn_on_off_selector;  
        if (btn_id == 0)
        {
            resourceId = R.drawable.rc_btn_on_off_selector;
        }       
        else if (btn_id == 1)
        {
            resourceId = R.drawable.rc_btn_pause_selector;
        }
        else if (btn_id == 2)
        {
            resourceId = R.drawable.rc_btn_com_selector;
        }
        else if (btn_id == 3)
        {
            resourceId = R.drawable.rc_btn_com_selector;
        }
        else if (btn_id == 4)
        {
            resourceId = R.drawable.rc_btn_com_selector;
        }
        else if (btn_id == 5)
        {
            // Positions 5, 9, 10 and 14 to 18 use drawables named after their position plus one.
            resourceId = R.drawable.rc_btn_pro6_selector;    
        }
        else if (btn_id == 6)
        {
            resourceId = R.drawable.rc_btn_com_selector;            
        }
        else if (btn_id == 7)
        {
            // Directions here are 7 up, 11 left, 12 down and 13 right, so the same btn_id gives a
            // different drawable than in getTvSourceID. Position 11 is up there but left here.
            resourceId = R.drawable.rc_btn_up_selector;            
        }
        else if (btn_id == 8)
        {
            resourceId = R.drawable.rc_btn_com_selector;            
        }
        else if (btn_id == 9)
        {
            resourceId = R.drawable.rc_btn_pro10_selector;            
        }
        else if (btn_id == 10)
        {
            resourceId = R.drawable.rc_btn_pro11_selector;            
        }
        else if (btn_id == 11)
        {
            resourceId = R.drawable.rc_btn_left_selector;            
        }
        else if (btn_id == 12)
        {
            resourceId = R.drawable.rc_btn_down_selector;  
        }
        else if (btn_id == 13)
        {
            resourceId = R.drawable.rc_btn_right_selector;  
        }
        else if (btn_id == 14)
        {
            resourceId = R.drawable.rc_btn_pro15_selector; 
        }
        else if (btn_id == 15)
        {
            resourceId = R.drawable.rc_btn_pro16_selector; 
        }
        else if (btn_id == 16)
        {
            // getScreenSourceID also returns this drawable, for its position 3.
            resourceId = R.drawable.rc_btn_pro17_selector; 
        }
        else if (btn_id == 17)
        {
            resourceId = R.drawable.rc_btn_pro18_selector; 
        }
        else if (btn_id == 18)
        {
            resourceId = R.drawable.rc_btn_pro19_selector; 
        }
        else if (btn_id == 19)
        {
            resourceId = R.drawable.rc_btn_mute_selector;
        }        
        return resourceId;       
    }
    
    
    //-- 音响遥控器的按键资源
    private static int getSoundSourceID(int btn_id)
    {
    	int resourceId = R.drawable.rc_btn_on_off_selector;      
        if (btn_id == 0)
        {
            resourceId = R.drawable.rc_btn_on_off_selector;
        }
        else if (btn_id == 1)
        {
            resourceId = R.drawable.rc_btn_pause_selector;
        }
        else if (btn_id == 2)
        {
            resourceId = R.drawable.rc_btn_num_1_selector;
        }
        else if (btn_id == 3)
        {
            resourceId = R.drawable.rc_btn_num_2_selector;
        }
        else if (btn_id == 4)
        {
            resourceId = R.drawable.rc_btn_num_3_selector;
        }
        else if (btn_id == 5)
        {
            // Positions 5, 6 and 10 follow the same position-plus-one naming as in getDvdSourceID.
            resourceId = R.drawable.rc_btn_audio6_selector;    
        }
        else if (btn_id == 6)
        {
            resourceId = R.drawable.rc_btn_audio7_selector;            
        }
        else if (btn_id == 7)
        {
            resourceId = R.drawable.rc_btn_num_4_selector;            
        }
        else if (btn_id == 8)
        {
            resourceId = R.drawable.rc_btn_num_5_selector;            
        }
        else if (btn_id == 9)
        {
            resourceId = R.drawable.rc_btn_num_6_selector;            
        }
        else if (btn_id == 10)
        {
            resourceId = R.drawable.rc_btn_audio11_selector;            
        }
        else if (btn_id == 11)
        {
            resourceId = R.drawable.rc_btn_up_selector;            
        }
        else if (btn_id == 12)
        {
            resourceId = R.drawable.rc_btn_num_7_selector;  
        }
        else if (btn_id == 13)
        {
            resourceId = R.drawable.rc_btn_num_8_selector;  
        }
        else if (btn_id == 14)
        {
            resourceId = R.drawable.rc_btn_num_9_selector; 
        }
        else if (btn_id == 15)
        {
            // Positions 15 and 17, which are left and right in getTvSourceID, use
            // position-plus-one drawables here. This type keeps only up at 11 and down at 16.
            resourceId = R.drawable.rc_btn_audio16_selector; 
        }
        else if (btn_id == 16)
        {
            resourceId = R.drawable.rc_btn_down_selector; 
        }
        else if (btn_id == 17)
        {
            resourceId = R.drawable.rc_btn_audio18_selector; 
        }
        else if (btn_id == 18)
        {
            resourceId = R.drawable.rc_btn_num_0_selector; 
        }
        else if (btn_id == 19)
        {
            resourceId = R.drawable.rc_btn_mute_selector;
        }        
        // Example: getSoundSourceID(15) returns rc_btn_audio16_selector, while getTvSourceID(15)
        // returns rc_btn_left_selector.
        return resourceId;
    }
    
    
    //-- 电动幕布遥控器的按键资源
    private static int getScreenSourceID(int btn_id)
    {
    	// Unlike the other lookups, the fallback here is rc_btn_com_selector, and only positions 0
    	// to 7 are matched, so any btn_id of 8 or more gets the fallback.
    	int resourceId = R.drawable.rc_btn_com_selector;      
        if (btn_id == 0)
        {
            resourceId = R.drawable.rc_btn_com_selector;
        }
        else if (btn_id == 1)
        {
            resourceId = R.drawable.rc_btn_com_selector;
        }
        else if (btn_id == 2)
        {
            // Only three positions get their own drawable: 2 up, 3 rc_btn_pro17_selector and 7
            // down. Positions 0, 1, 4, 5 and 6 repeat the fallback.
            resourceId = R.drawable.rc_btn_up_selector;
        }
        else if (btn_id == 3)
        {
            resourceId = R.drawable.rc_btn_pro17_selector;
        }
        else if (btn_id == 4)
        {
            resourceId = R.drawable.rc_btn_com_selector;
        }
        else if (btn_id == 5)
        {
            resourceId = R.drawable.rc_btn_com_selector;    
        }
        else if (btn_id == 6)
        {
            resourceId = R.drawable.rc_btn_com_selector;            
        }
        else if (btn_id == 7)
        {
            resourceId = R.drawable.rc_btn_down_selector;            
        } 
        // Example: getScreenSourceID(3) returns rc_btn_pro17_selector, and getScreenSourceID(12)
        // returns rc_btn_com_selector.
        return resourceId;
    }

    
    //-- 通用遥控器的按键资源
    private static int getCommonSourceID(int btn_id)
    {    	
        // Every btn_id, including negative values or values past 19, gives rc_btn_com_selector.
        int resourceId = R.drawable.rc_btn_com_selector;     
        return resourceId;
    }	
}
