package allelin.lifecube;

/**
 *	R	
 */
public final class R {

	/**
	 *	id	
	 */
	public static final class id {
		/** remote_audio_08	 */
		public static final int remote_audio_08=0x7f0902b0;
		/** remote_audio_09	 */
		public static final int remote_audio_09=0x7f0902b2;
		/** remote_audio_10	 */
		public static final int remote_audio_10=0x7f0902b4;
		/** remote_audio_11	 */
		public static final int remote_audio_11=0x7f0902b6;
		/** remote_audio_12	 */
		public static final int remote_audio_12=0x7f0902b8;
		/** remote_audio_13	 */
		public static final int remote_audio_13=0x7f0902ba;
		/** remote_audio_14	 */
		public static final int remote_audio_14=0x7f0902bc;
		/** remote_audio_15	 */
		public static final int remote_audio_15=0x7f0902be;
		/** remote_audio_16	 */
		public static final int remote_audio_16=0x7f0902c0;
		/** remote_audio_17	 */
		public static final int remote_audio_17=0x7f0902c2;
		/** remote_audio_18	 */
		public static final int remote_audio_18=0x7f0902c4;
		/** remote_audio_19	 */
		public static final int remote_audio_19=0x7f0902c6;
		/** remote_audio_20	 */
		public static final int remote_audio_20=0x7f0902c8;
		/** remote_audio_text_01	 */
		public static final int remote_audio_text_01=0x7f0902a3;
		/** remote_audio_text_02	 */
		public static final int remote_audio_text_02=0x7f0902a5;
		/** remote_audio_text_03	 */
		public static final int remote_audio_text_03=0x7f0902a7;
		/** remote_audio_text_04	 */
		public static final int remote_audio_text_04=0x7f0902a9;
		/** remote_audio_text_05	 */
		public static final int remote_audio_text_05=0x7f0902ab;
		/** remote_audio_text_06	 */
		public static final int remote_audio_text_06=0x7f0902ad;
		/** remote_audio_text_07	 */
		public static final int remote_audio_text_07=0x7f0902af;
		/** remote_audio_text_08	 */
		public static final int remote_audio_text_08=0x7f0902b1;
		/** remote_audio_text_09	 */
		public static final int remote_audio_text_09=0x7f0902b3;
		/** remote_audio_text_10	 */
		public static final int remote_audio_text_10=0x7f0902b5;
		/** remote_audio_text_11	 */
		public static final int remote_audio_text_11=0x7f0902b7;
		/** remote_audio_text_12	 */
		public static final int remote_audio_text_12=0x7f0902b9;
		/** remote_audio_text_13	 */
		public static final int remote_audio_text_13=0x7f0902bb;
		/** remote_audio_text_14	 */
		public static final int remote_audio_text_14=0x7f0902bd;
		/** remote_audio_text_15	 */
		public static final int remote_audio_text_15=0x7f0902bf;
		/** remote_audio_text_16	 */
		public static final int remote_audio_text_16=0x7f0902c1;
		/** remote_audio_text_17	 */
		public static final int remote_audio_text_17=0x7f0902c3;
		/** remote_audio_text_18	 */
		public static final int remote_audio_text_18=0x7f0902c5;
		/** remote_audio_text_19	 */
		public static final int remote_audio_text_19=0x7f0902c7;
		/** remote_audio_text_20	 */
		public static final int remote_audio_text_20=0x7f0902c9;
		/** remote_common_01	 */
		public static final int remote_common_01=0x7f0902ca;
		/** remote_common_02	 */
		public static final int remote_common_02=0x7f0902cc;
		/** remote_common_03	 */
		public static final int remote_common_03=0x7f0902ce;
		/** remote_common_04	 */
		public static final int remote_common_04=0x7f0902d0;
		/** remote_common_05	 */
		public static final int remote_common_05=0x7f0902d2;
		/** remote_common_06	 */
		public static final int remote_common_06=0x7f0902d4;
		/** remote_common_07	 */
		public static final int remote_common_07=0x7f0902d6;
		/** remote_common_08	 */
		public static final int remote_common_08=0x7f0902d8;
		/** remote_common_09	 */
		public static final int remote_common_09=0x7f0902da;
		/** remote_common_10	 */
		public static final int remote_common_10=0x7f0902dc;
		/** remote_common_text_01	 */
		public static final int remote_common_text_01=0x7f0902cb;
		/** remote_common_text_02	 */
		public static final int remote_common_text_02=0x7f0902cd;
		/** remote_common_text_03	 */
		public static final int remote_common_text_03=0x7f0902cf;
		/** remote_common_text_04	 */
		public static final int remote_common_text_04=0x7f0902d1;
		/** remote_common_text_05	 */
		public static final int remote_common_text_05=0x7f0902d3;
		/** remote_common_text_06	 */
		public static final int remote_common_text_06=0x7f0902d5;
		/** remote_common_text_07	 */
		public static final int remote_common_text_07=0x7f0902d7;
		/** remote_common_text_08	 */
		public static final int remote_common_text_08=0x7f0902d9;
		/** remote_common_text_09	 */
		public static final int remote_common_text_09=0x7f0902db;
		/** remote_common_text_10	 */
		public static final int remote_common_text_10=0x7f0902dd;
		/** remote_control_setting_bottom_layout	 */
		public static final int remote_control_setting_bottom_layout=0x7f090192;
		/** remote_control_setting_bottom_line	 */
		public static final int remote_control_setting_bottom_line=0x7f090191;
		/** remote_control_setting_del_btn	 */
		public static final int remote_control_setting_del_btn=0x7f090199;
		/** remote_control_setting_delete_force	 */
		public static final int remote_control_setting_delete_force=0x7f090197;
		/** remote_control_setting_learn_code	 */
		public static final int remote_control_setting_learn_code=0x7f090196;
		/** remote_control_setting_listview	 */
		public static final int remote_control_setting_listview=0x7f09018f;
		/** remote_control_setting_ok_btn	 */
		public static final int remote_control_setting_ok_btn=0x7f090198;
		/** remote_control_setting_room_location	 */
		public static final int remote_control_setting_room_location=0x7f090195;
		/** remote_control_setting_search_infrared	 */
		public static final int remote_control_setting_search_infrared=0x7f090193;
		/** remote_dvd_01	 */
		public static final int remote_dvd_01=0x7f0902e2;
		/** remote_dvd_02	 */
		public static final int remote_dvd_02=0x7f0902e4;
		/** remote_dvd_03	 */
		public static final int remote_dvd_03=0x7f0902e6;
		/** remote_dvd_04	 */
		public static final int remote_dvd_04=0x7f0902e8;
		/** remote_dvd_05	 */
		public static final int remote_dvd_05=0x7f0902ea;
		/** remote_dvd_06	 */
		public static final int remote_dvd_06=0x7f0902ec;
		/** remote_dvd_07	 */
		public static final int remote_dvd_07=0x7f0902ee;
		/** remote_dvd_08	 */
		public static final int remote_dvd_08=0x7f0902f0;
		/** remote_dvd_09	 */
		public static final int remote_dvd_09=0x7f0902f2;
		/** remote_dvd_10	 */
		public static final int remote_dvd_10=0x7f0902f4;
		/** remote_dvd_11	 */
		public static final int remote_dvd_11=0x7f0902f6;
		/** remote_dvd_12	 */
		public static final int remote_dvd_12=0x7f0902f8;
		/** remote_dvd_13	 */
		public static final int remote_dvd_13=0x7f0902fa;
		/** remote_dvd_14	 */
		public static final int remote_dvd_14=0x7f0902fc;
		/** remote_dvd_15	 */
		public static final int remote_dvd_15=0x7f0902fe;
		/** remote_dvd_16	 */
		public static final int remote_dvd_16=0x7f090300;
		/** remote_dvd_17	 */
		public static final int remote_dvd_17=0x7f090302;
		/** remote_dvd_18	 */
		public static final int remote_dvd_18=0x7f090304;
		/** remote_dvd_19	 */
		public static final int remote_dvd_19=0x7f090306;
		/** remote_dvd_20	 */
		public static final int remote_dvd_20=0x7f090308;
		/** remote_dvd_text_01	 */
		public static final int remote_dvd_text_01=0x7f0902e3;
		/** remote_dvd_text_02	 */
		public static final int remote_dvd_text_02=0x7f0902e5;
		/** remote_dvd_text_03	 */
		public static final int remote_dvd_text_03=0x7f0902e7;
		/** remote_dvd_text_04	 */
		public static final int remote_dvd_text_04=0x7f0902e9;
		/** remote_dvd_text_05	 */
		public static final int remote_dvd_text_05=0x7f0902eb;
		/** remote_dvd_text_06	 */
		public static final int remote_dvd_text_06=0x7f0902ed;
		/** remote_dvd_text_07	 */
		public static final int remote_dvd_text_07=0x7f0902ef;
		/** remote_dvd_text_08	 */
		public static final int remote_dvd_text_08=0x7f0902f1;
		/** remote_dvd_text_09	 */
		public static final int remote_dvd_text_09=0x7f0902f3;
		/** remote_dvd_text_10	 */
		public static final int remote_dvd_text_10=0x7f0902f5;
		/** remote_dvd_text_11	 */
		public static final int remote_dvd_text_11=0x7f0902f7;
		/** remote_dvd_text_12	 */
		public static final int remote_dvd_text_12=0x7f0902f9;
		/** remote_dvd_text_13	 */
		public static final int remote_dvd_text_13=0x7f0902fb;
		/** remote_dvd_text_14	 */
		public static final int remote_dvd_text_14=0x7f0902fd;
		/** remote_dvd_text_15	 */
		public static final int remote_dvd_text_15=0x7f0902ff;
		/** remote_dvd_text_16	 */
		public static final int remote_dvd_text_16=0x7f090301;
		/** remote_dvd_text_17	 */
		public static final int remote_dvd_text_17=0x7f090303;
		/** remote_dvd_text_18	 */
		public static final int remote_dvd_text_18=0x7f090305;
		/** remote_dvd_text_19	 */
		public static final int remote_dvd_text_19=0x7f090307;
		/** remote_dvd_text_20	 */
		public static final int remote_dvd_text_20=0x7f090309;
		/** remote_projector_01	 */
		public static final int remote_projector_01=0x7f09030a;
		/** remote_projector_02	 */
		public static final int remote_projector_02=0x7f09030c;
		/** remote_projector_03	 */
		public static final int remote_projector_03=0x7f09030e;
		/** remote_projector_04	 */
		public static final int remote_projector_04=0x7f090310;
		/** remote_projector_05	 */
		public static final int remote_projector_05=0x7f090312;
		/** remote_projector_06	 */
		public static final int remote_projector_06=0x7f090314;
		/** remote_projector_07	 */
		public static final int remote_projector_07=0x7f090316;
		/** remote_projector_08	 */
		public static final int remote_projector_08=0x7f090318;
		/** remote_projector_09	 */
		public static final int remote_projector_09=0x7f09031a;
		/** remote_projector_10	 */
		public static final int remote_projector_10=0x7f09031c;
		/** remote_projector_11	 */
		public static final int remote_projector_11=0x7f09031e;
		/** remote_projector_12	 */
		public static final int remote_projector_12=0x7f090320;
		/** remote_projector_13	 */
		public static final int remote_projector_13=0x7f090322;
		/** remote_projector_14	 */
		public static final int remote_projector_14=0x7f090324;
		/** remote_projector_15	 */
		public static final int remote_projector_15=0x7f090326;
		/** remote_projector_16	 */
		public static final int remote_projector_16=0x7f090328;
		/** remote_projector_17	 */
		public static final int remote_projector_17=0x7f09032a;
		/** remote_projector_18	 */
		public static final int remote_projector_18=0x7f09032c;
		/** remote_projector_19	 */
		public static final int remote_projector_19=0x7f09032e;
		/** remote_projector_20	 */
		public static final int remote_projector_20=0x7f090330;
		/** remote_projector_text_01	 */
		public static final int remote_projector_text_01=0x7f09030b;
		/** remote_projector_text_02	 */
		public static final int remote_projector_text_02=0x7f09030d;
		/** remote_projector_text_03	 */
		public static final int remote_projector_text_03=0x7f09030f;
		/** remote_projector_text_04	 */
		public static final int remote_projector_text_04=0x7f090311;
		/** remote_projector_text_05	 */
		public static final int remote_projector_text_05=0x7f090313;
		/** remote_projector_text_06	 */
		public static final int remote_projector_text_06=0x7f090315;
		/** remote_projector_text_07	 */
		public static final int remote_projector_text_07=0x7f090317;
		/** remote_projector_text_08	 */
		public static final int remote_projector_text_08=0x7f090319;
		/** remote_projector_text_09	 */
		public static final int remote_projector_text_09=0x7f09031b;
		/** remote_projector_text_10	 */
		public static final int remote_projector_text_10=0x7f09031d;
		/** remote_projector_text_11	 */
		public static final int remote_projector_text_11=0x7f09031f;
		/** remote_projector_text_12	 */
		public static final int remote_projector_text_12=0x7f090321;
		/** remote_projector_text_13	 */
		public static final int remote_projector_text_13=0x7f090323;
		/** remote_projector_text_14	 */
		public static final int remote_projector_text_14=0x7f090325;
		/** remote_projector_text_15	 */
		public static final int remote_projector_text_15=0x7f090327;
		/** remote_projector_text_16	 */
		public static final int remote_projector_text_16=0x7f090329;
		/** remote_projector_text_17	 */
		public static final int remote_projector_text_17=0x7f09032b;
		/** remote_projector_text_18	 */
		public static final int remote_projector_text_18=0x7f09032d;
		/** remote_projector_text_19	 */
		public static final int remote_projector_text_19=0x7f09032f;
		/** remote_projector_text_20	 */
		public static final int remote_projector_text_20=0x7f090331;
		/** remote_screen_01	 */
		public static final int remote_screen_01=0x7f090332;
		/** remote_screen_02	 */
		public static final int remote_screen_02=0x7f090334;
		/** remote_screen_03	 */
		public static final int remote_screen_03=0x7f090336;
		/** remote_screen_04	 */
		public static final int remote_screen_04=0x7f090338;
		/** remote_screen_05	 */
		public static final int remote_screen_05=0x7f09033a;
		/** remote_screen_06	 */
		public static final int remote_screen_06=0x7f09033c;
		/** remote_screen_07	 */
		public static final int remote_screen_07=0x7f09033e;
		/** remote_screen_08	 */
		public static final int remote_screen_08=0x7f090340;
		/** remote_screen_09	 */
		public static final int remote_screen_09=0x7f090342;
		/** remote_screen_10	 */
		public static final int remote_screen_10=0x7f090344;
		/** remote_screen_1111	 */
		public static final int remote_screen_1111=0x7f0902de;
		/** remote_screen_2222	 */
		public static final int remote_screen_2222=0x7f0902e0;
		/** remote_screen_text_01	 */
		public static final int remote_screen_text_01=0x7f090333;
		/** remote_screen_text_02	 */
		public static final int remote_screen_text_02=0x7f090335;
		/** remote_screen_text_03	 */
		public static final int remote_screen_text_03=0x7f090337;
		/** remote_screen_text_04	 */
		public static final int remote_screen_text_04=0x7f090339;
		/** remote_screen_text_05	 */
		public static final int remote_screen_text_05=0x7f09033b;
		/** remote_screen_text_06	 */
		public static final int remote_screen_text_06=0x7f09033d;
		/** remote_screen_text_07	 */
		public static final int remote_screen_text_07=0x7f09033f;
		/** remote_screen_text_08	 */
		public static final int remote_screen_text_08=0x7f090341;
		/** remote_screen_text_09	 */
		public static final int remote_screen_text_09=0x7f090343;
		/** remote_screen_text_10	 */
		public static final int remote_screen_text_10=0x7f090345;
		/** remote_screen_text_1111	 */
		public static final int remote_screen_text_1111=0x7f0902df;
		/** remote_screen_text_2222	 */
		public static final int remote_screen_text_2222=0x7f0902e1;
		/** remote_setting_fourkey_scroll	 */
		public static final int remote_setting_fourkey_scroll=0x7f09019b;
		/** remote_setting_name_edit	 */
		public static final int remote_setting_name_edit=0x7f090194;
		/** remote_tv_01	 */
		public static final int remote_tv_01=0x7f090346;
		/** remote_tv_02	 */
		public static final int remote_tv_02=0x7f090348;
		/** remote_tv_03	 */
		public static final int remote_tv_03=0x7f09034a;
		/** remote_tv_04	 */
		public static final int remote_tv_04=0x7f09034c;
		/** remote_tv_05	 */
		public static final int remote_tv_05=0x7f09034e;
		/** remote_tv_06	 */
		public static final int remote_tv_06=0x7f090350;
		/** remote_tv_07	 */
		public static final int remote_tv_07=0x7f090352;
		/** remote_tv_08	 */
		public static final int remote_tv_08=0x7f090354;
		/** remote_tv_09	 */
		public static final int remote_tv_09=0x7f090356;
		/** remote_tv_10	 */
		public static final int remote_tv_10=0x7f090358;
		/** remote_tv_11	 */
		public static final int remote_tv_11=0x7f09035a;
		/** remote_tv_12	 */
		public static final int remote_tv_12=0x7f09035c;
		/** remote_tv_13	 */
		public static final int remote_tv_13=0x7f09035e;
		/** remote_tv_14	 */
		public static final int remote_tv_14=0x7f090360;
		/** remote_tv_15	 */
		public static final int remote_tv_15=0x7f090362;
		/** remote_tv_16	 */
		public static final int remote_tv_16=0x7f090364;
		/** remote_tv_17	 */
		public static final int remote_tv_17=0x7f090366;
		/** remote_tv_18	 */
		public static final int remote_tv_18=0x7f090368;
		/** remote_tv_19	 */
		public static final int remote_tv_19=0x7f09036a;
		/** remote_tv_20	 */
		public static final int remote_tv_20=0x7f09036c;
		/** remote_tv_text_01	 */
		public static final int remote_tv_text_01=0x7f090347;
		/** remote_tv_text_02	 */
		public static final int remote_tv_text_02=0x7f090349;
		/** remote_tv_text_03	 */
		public static final int remote_tv_text_03=0x7f09034b;
		/** remote_tv_text_04	 */
		public static final int remote_tv_text_04=0x7f09034d;
		/** remote_tv_text_05	 */
		public static final int remote_tv_text_05=0x7f09034f;
		/** remote_tv_text_06	 */
		public static final int remote_tv_text_06=0x7f090351;
		/** remote_tv_text_07	 */
		public static final int remote_tv_text_07=0x7f090353;
		/** remote_tv_text_08	 */
		public static final int remote_tv_text_08=0x7f090355;
		/** remote_tv_text_09	 */
		public static final int remote_tv_text_09=0x7f090357;
		/** remote_tv_text_10	 */
		public static final int remote_tv_text_10=0x7f090359;
		/** remote_tv_text_11	 */
		public static final int remote_tv_text_11=0x7f09035b;
		/** remote_tv_text_12	 */
		public static final int remote_tv_text_12=0x7f09035d;
		/** remote_tv_text_13	 */
		public static final int remote_tv_text_13=0x7f09035f;
		/** remote_tv_text_14	 */
		public static final int remote_tv_text_14=0x7f090361;
		/** remote_tv_text_15	 */
		public static final int remote_tv_text_15=0x7f090363;
		/** remote_tv_text_16	 */
		public static final int remote_tv_text_16=0x7f090365;
		/** remote_tv_text_17	 */
		public static final int remote_tv_text_17=0x7f090367;
		/** remote_tv_text_18	 */
		public static final int remote_tv_text_18=0x7f090369;
		/** remote_tv_text_19	 */
		public static final int remote_tv_text_19=0x7f09036b;
		/** remote_tv_text_20	 */
		public static final int remote_tv_text_20=0x7f09036d;
		/** restart_preview	 */
		public static final int restart_preview=0x7f090006;
		/** return_scan_result	 */
		public static final int return_scan_result=0x7f090007;
		/** room_btn_setting_del	 */
		public static final int room_btn_setting_del=0x7f0901ad;
		/** room_btn_setting_device_search	 */
		public static final int room_btn_setting_device_search=0x7f0901a9;
		/** room_btn_setting_gallery	 */
		public static final int room_btn_setting_gallery=0x7f0901ab;
		/** room_btn_setting_ok	 */
		public static final int room_btn_setting_ok=0x7f0901ac;
		/** room_btn_setting_temperature	 */
		public static final int room_btn_setting_temperature=0x7f0901aa;
		/** room_btn_setting_video_bind	 */
		public static final int room_btn_setting_video_bind=0x7f0901a7;
		/** room_btn_setting_video_del	 */
		public static final int room_btn_setting_video_del=0x7f0901a8;
		/** room_image_item	 */
		public static final int room_image_item=0x7f090276;
		/** room_name_logo_id	 */
		public static final int room_name_logo_id=0x7f0901a4;
		/** room_setting_gridview	 */
		public static final int room_setting_gridview=0x7f0901ae;
		/** room_setting_image_cancel	 */
		public static final int room_setting_image_cancel=0x7f0901b0;
		/** room_setting_image_ok	 */
		public static final int room_setting_image_ok=0x7f0901af;
		/** room_setting_listview	 */
		public static final int room_setting_listview=0x7f0901a3;
		/** sceneSetListView	 */
		public static final int sceneSetListView=0x7f0901ca;
		/** scene_connect_image	 */
		public static final int scene_connect_image=0x7f0900f6;
		/** scene_horizontal_line	 */
		public static final int scene_horizontal_line=0x7f0900f2;
		/** scene_line	 */
		public static final int scene_line=0x7f0900f8;
		/** scene_list_layout	 */
		public static final int scene_list_layout=0x7f0900f9;
		/** scene_list_null_notice	 */
		public static final int scene_list_null_notice=0x7f0900fb;
		/** scene_listitem_add	 */
		public static final int scene_listitem_add=0x7f090399;
		/** scene_listitem_delete	 */
		public static final int scene_listitem_delete=0x7f090397;
		/** scene_listitem_logo	 */
		public static final int scene_listitem_logo=0x7f090395;
		/** scene_listitem_model	 */
		public static final int scene_listitem_model=0x7f090394;
		/** scene_listitem_set	 */
		public static final int scene_listitem_set=0x7f090396;
		/** scene_listitem_up	 */
		public static final int scene_listitem_up=0x7f090398;
		/** scene_music_name	 */
		public static final int scene_music_name=0x7f09038d;
		/** scene_set_camera	 */
		public static final int scene_set_camera=0x7f0901be;
		/** scene_set_camera_checkbox	 */
		public static final int scene_set_camera_checkbox=0x7f0903a3;
		/** scene_set_camera_image	 */
		public static final int scene_set_camera_image=0x7f0903a1;
		/** scene_set_camera_name	 */
		public static final int scene_set_camera_name=0x7f0903a2;
		/** scene_set_checkbox	 */
		public static final int scene_set_checkbox=0x7f09039f;
		/** scene_set_checkbox_square	 */
		public static final int scene_set_checkbox_square=0x7f0903a0;
		/** scene_set_controller	 */
		public static final int scene_set_controller=0x7f0901c0;
		/** scene_set_controller_setlist	 */
		public static final int scene_set_controller_setlist=0x7f0901c9;
		/** scene_set_curtain	 */
		public static final int scene_set_curtain=0x7f0901b8;
		/** scene_set_defense	 */
		public static final int scene_set_defense=0x7f0901bc;
		/** scene_set_electrical	 */
		public static final int scene_set_electrical=0x7f0901ba;
		/** scene_set_image	 */
		public static final int scene_set_image=0x7f09039d;
		/** scene_set_light	 */
		public static final int scene_set_light=0x7f0901b6;
		/** scene_set_music	 */
		public static final int scene_set_music=0x7f0901c2;
		/** scene_set_music_checkbox	 */
		public static final int scene_set_music_checkbox=0x7f09038e;
		/** scene_set_open_checkbox	 */
		public static final int scene_set_open_checkbox=0x7f09038f;
		/** scene_set_scenename	 */
		public static final int scene_set_scenename=0x7f0901c6;
		/** scene_set_text	 */
		public static final int scene_set_text=0x7f09039e;
		/** scene_setting_layout	 */
		public static final int scene_setting_layout=0x7f0901c4;
		/** scene_setting_logo	 */
		public static final int scene_setting_logo=0x7f0901c5;
		/** scene_video_layout_down	 */
		public static final int scene_video_layout_down=0x7f0900f7;
		/** scene_video_layout_up	 */
		public static final int scene_video_layout_up=0x7f0900f4;
		/** scenecameraid	 */
		public static final int scenecameraid=0x7f0900f5;
		/** scrollview_quick_control	 */
		public static final int scrollview_quick_control=0x7f0900ad;
		/** search_book_contents_failed	 */
		public static final int search_book_contents_failed=0x7f090008;
		/** search_book_contents_succeeded	 */
		public static final int search_book_contents_succeeded=0x7f090009;
		/** setting_authority_btn_camera	 */
		public static final int setting_authority_btn_camera=0x7f09010d;
		/** setting_authority_btn_curtain	 */
		public static final int setting_authority_btn_curtain=0x7f09010b;
		/** setting_authority_btn_defense	 */
		public static final int setting_authority_btn_defense=0x7f09010f;
		/** setting_authority_btn_elec	 */
		public static final int setting_authority_btn_elec=0x7f09010c;
		/** setting_authority_btn_light	 */
		public static final int setting_authority_btn_light=0x7f09010a;
		/** setting_authority_btn_rc	 */
		public static final int setting_authority_btn_rc=0x7f090110;
		/** setting_authority_btn_room	 */
		public static final int setting_authority_btn_room=0x7f090109;
		/** setting_authority_btn_scene	 */
		public static final int setting_authority_btn_scene=0x7f09010e;
		/** setting_authority_btn_user	 */
		public static final int setting_authority_btn_user=0x7f090108;
		/** setting_bottom_biolock_finger_btn	 */
		public static final int setting_bottom_biolock_finger_btn=0x7f090115;
		/** setting_bottom_biolock_open_btn	 */
		public static final int setting_bottom_biolock_open_btn=0x7f090113;
		/** setting_bottom_biolock_setting_finger_key_btn	 */
		public static final int setting_bottom_biolock_setting_finger_key_btn=0x7f090114;
		/** setting_btn_communicate	 */
		public static final int setting_btn_communicate=0x7f090100;
		/** setting_btn_control	 */
		public static final int setting_btn_control=0x7f0900fe;
		/** setting_btn_defense	 */
		public static final int setting_btn_defense=0x7f0900ff;
		/** setting_btn_log	 */
		public static final int setting_btn_log=0x7f090104;
		/** setting_btn_others	 */
		public static final int setting_btn_others=0x7f090107;
		/** setting_btn_remote	 */
		public static final int setting_btn_remote=0x7f090102;
		/** setting_btn_room	 */
		public static final int setting_btn_room=0x7f0900fd;
		/** setting_btn_safekey	 */
		public static final int setting_btn_safekey=0x7f090103;
		/** setting_btn_service	 */
		public static final int setting_btn_service=0x7f090105;
		/** setting_btn_system	 */
		public static final int setting_btn_system=0x7f090106;
		/** setting_btn_terminal	 */
		public static final int setting_btn_terminal=0x7f090101;
		/** setting_btn_user	 */
		public static final int setting_btn_user=0x7f0900fc;
		/** setting_control_checkcode_text	 */
		public static final int setting_control_checkcode_text=0x7f090141;
		/** setting_control_device_location	 */
		public static final int setting_control_device_location=0x7f09013e;
		/** setting_control_device_location_spinner	 */
		public static final int setting_control_device_location_spinner=0x7f09013f;
		/** setting_control_device_name	 */
		public static final int setting_control_device_name=0x7f090139;
		/** setting_control_device_name_edit	 */
		public static final int setting_control_device_name_edit=0x7f09013a;
		/** setting_control_device_type	 */
		public static final int setting_control_device_type=0x7f09013c;
		/** setting_control_device_type_title	 */
		public static final int setting_control_device_type_title=0x7f09013b;
		/** setting_control_device_wireip_spinner	 */
		public static final int setting_control_device_wireip_spinner=0x7f090130;
		/** setting_defense_device_wireip_spinner	 */
		public static final int setting_defense_device_wireip_spinner=0x7f09014a;
		/** setting_finger_add_btn	 */
		public static final int setting_finger_add_btn=0x7f09016a;
		/** setting_finger_add_image	 */
		public static final int setting_finger_add_image=0x7f090169;
		/** setting_finger_add_layout	 */
		public static final int setting_finger_add_layout=0x7f090168;
		/** setting_finger_add_text	 */
		public static final int setting_finger_add_text=0x7f090167;
		/** setting_finger_bottom_btn_delete	 */
		public static final int setting_finger_bottom_btn_delete=0x7f090120;
		/** setting_finger_bottom_btn_ok	 */
		public static final int setting_finger_bottom_btn_ok=0x7f09011f;
		/** setting_finger_bottom_btn_phone	 */
		public static final int setting_finger_bottom_btn_phone=0x7f09011e;
		/** setting_finger_bottom_check_one	 */
		public static final int setting_finger_bottom_check_one=0x7f09011a;
		/** setting_finger_bottom_check_three	 */
		public static final int setting_finger_bottom_check_three=0x7f09011d;
		/** setting_finger_bottom_check_two	 */
		public static final int setting_finger_bottom_check_two=0x7f09011b;
		/** setting_finger_bottom_scene_spinner	 */
		public static final int setting_finger_bottom_scene_spinner=0x7f09011c;
		/** setting_finger_bottom_textview_device_name	 */
		public static final int setting_finger_bottom_textview_device_name=0x7f090117;
		/** setting_finger_bottom_textview_id	 */
		public static final int setting_finger_bottom_textview_id=0x7f090118;
		/** setting_finger_bottom_textview_name	 */
		public static final int setting_finger_bottom_textview_name=0x7f090119;
		/** setting_finger_control_btn_delete	 */
		public static final int setting_finger_control_btn_delete=0x7f09016d;
		/** setting_finger_control_btn_ok	 */
		public static final int setting_finger_control_btn_ok=0x7f09016c;
		/** setting_finger_control_edittext_name	 */
		public static final int setting_finger_control_edittext_name=0x7f09016b;
		/** setting_finger_control_textview_device_name	 */
		public static final int setting_finger_control_textview_device_name=0x7f090165;
		/** setting_finger_control_textview_id	 */
		public static final int setting_finger_control_textview_id=0x7f090166;
		/** setting_layout	 */
		public static final int setting_layout=0x7f09007e;
		/** setting_others_clear_btn	 */
		public static final int setting_others_clear_btn=0x7f090189;
		/** setting_others_debug_btn	 */
		public static final int setting_others_debug_btn=0x7f090188;
		/** setting_others_debug_listview	 */
		public static final int setting_others_debug_listview=0x7f09018a;
		/** setting_panel_btn_del	 */
		public static final int setting_panel_btn_del=0x7f0901a2;
		/** setting_panel_btn_ok	 */
		public static final int setting_panel_btn_ok=0x7f0901a1;
		/** setting_panel_device_name_edit	 */
		public static final int setting_panel_device_name_edit=0x7f09019c;
		/** setting_panel_device_type_title	 */
		public static final int setting_panel_device_type_title=0x7f09019d;
		/** setting_panel_key_learn	 */
		public static final int setting_panel_key_learn=0x7f09019f;
		/** setting_panel_linarview	 */
		public static final int setting_panel_linarview=0x7f0901a0;
		/** setting_panel_type_spinner	 */
		public static final int setting_panel_type_spinner=0x7f09019e;
		/** setting_remote_device_wireip_spinner	 */
		public static final int setting_remote_device_wireip_spinner=0x7f090190;
		/** setting_remote_learn_check	 */
		public static final int setting_remote_learn_check=0x7f09018e;
		/** setting_remote_learn_enable_check	 */
		public static final int setting_remote_learn_enable_check=0x7f09018d;
		/** setting_remote_learn_type_air	 */
		public static final int setting_remote_learn_type_air=0x7f09004b;
		/** setting_remote_learn_type_dvd	 */
		public static final int setting_remote_learn_type_dvd=0x7f09004d;
		/** setting_remote_learn_type_general	 */
		public static final int setting_remote_learn_type_general=0x7f090055;
		/** setting_remote_learn_type_projector	 */
		public static final int setting_remote_learn_type_projector=0x7f090051;
		/** setting_remote_learn_type_screen	 */
		public static final int setting_remote_learn_type_screen=0x7f090053;
		/** setting_remote_learn_type_sound	 */
		public static final int setting_remote_learn_type_sound=0x7f09004f;
		/** setting_remote_learn_type_tv	 */
		public static final int setting_remote_learn_type_tv=0x7f090049;
		/** setting_remote_type_novii	 */
		public static final int setting_remote_type_novii=0x7f09018b;
		/** setting_remote_type_panel	 */
		public static final int setting_remote_type_panel=0x7f09018c;
		/** setting_room_inputname_id	 */
		public static final int setting_room_inputname_id=0x7f0901a5;
		/** setting_room_name_edit	 */
		public static final int setting_room_name_edit=0x7f0901a6;
		/** system_setting_alarm_linkage_delay	 */
		public static final int system_setting_alarm_linkage_delay=0x7f0901e0;
		/** system_setting_alarm_ok_btn	 */
		public static final int system_setting_alarm_ok_btn=0x7f0901e1;
		/** system_setting_alarm_scrollview	 */
		public static final int system_setting_alarm_scrollview=0x7f0901dc;
		/** system_setting_alarm_time	 */
		public static final int system_setting_alarm_time=0x7f0901cc;
		/** system_setting_alarm_time_interval	 */
		public static final int system_setting_alarm_time_interval=0x7f0901dd;
		/** system_setting_arming_delay	 */
		public static final int system_setting_arming_delay=0x7f0901df;
		/** system_setting_backup	 */
		public static final int system_setting_backup=0x7f0901ce;
		/** system_setting_curtime	 */
		public static final int system_setting_curtime=0x7f0901d3;
		/** system_setting_date	 */
		public static final int system_setting_date=0x7f0901d4;
		/** system_setting_ip_layout	 */
		public static final int system_setting_ip_layout=0x7f0901d9;
		/** system_setting_ip_tv	 */
		public static final int system_setting_ip_tv=0x7f0901da;
		/** system_setting_language_spinner	 */
		public static final int system_setting_language_spinner=0x7f0901d7;
		/** system_setting_log_checkbox	 */
		public static final int system_setting_log_checkbox=0x7f0901d8;
		/** system_setting_ok	 */
		public static final int system_setting_ok=0x7f0901db;
		/** system_setting_pre_alarm_interval	 */
		public static final int system_setting_pre_alarm_interval=0x7f0901de;
		/** system_setting_safe	 */
		public static final int system_setting_safe=0x7f0901cd;
		/** system_setting_safe_checkbox_alarm	 */
		public static final int system_setting_safe_checkbox_alarm=0x7f0901eb;
		/** system_setting_safe_checkbox_defense	 */
		public static final int system_setting_safe_checkbox_defense=0x7f0901e7;
		/** system_setting_safe_checkbox_finger	 */
		public static final int system_setting_safe_checkbox_finger=0x7f0901ea;
		/** system_setting_safe_checkbox_music	 */
		public static final int system_setting_safe_checkbox_music=0x7f0901e8;
		/** system_setting_safe_checkbox_scene	 */
		public static final int system_setting_safe_checkbox_scene=0x7f0901e9;
		/** system_setting_safe_checkbox_system	 */
		public static final int system_setting_safe_checkbox_system=0x7f0901e6;
		/** system_setting_safe_checkbox_timer	 */
		public static final int system_setting_safe_checkbox_timer=0x7f0901ec;
		/** system_setting_safe_ok	 */
		public static final int system_setting_safe_ok=0x7f0901ed;
		/** system_setting_system_backup	 */
		public static final int system_setting_system_backup=0x7f0901e2;
		/** system_setting_system_backup_btn	 */
		public static final int system_setting_system_backup_btn=0x7f0901e3;
		/** system_setting_system_info	 */
		public static final int system_setting_system_info=0x7f0901cb;
		/** system_setting_system_online_user	 */
		public static final int system_setting_system_online_user=0x7f0901d1;
		/** system_setting_system_restore_btn	 */
		public static final int system_setting_system_restore_btn=0x7f0901e4;
		/** system_setting_system_safeinfo	 */
		public static final int system_setting_system_safeinfo=0x7f0901e5;
		/** system_setting_system_scrollview	 */
		public static final int system_setting_system_scrollview=0x7f0901cf;
		/** system_setting_system_version	 */
		public static final int system_setting_system_version=0x7f0901d0;
		/** system_setting_time	 */
		public static final int system_setting_time=0x7f0901d5;
		/** system_setting_timezone_spinner	 */
		public static final int system_setting_timezone_spinner=0x7f0901d6;
		/** system_setting_user_browse	 */
		public static final int system_setting_user_browse=0x7f0901d2;
		/** terminal_setting_connect_state	 */
		public static final int terminal_setting_connect_state=0x7f0901f8;
		/** terminal_setting_delete_btn	 */
		public static final int terminal_setting_delete_btn=0x7f090207;
		/** terminal_setting_device_type	 */
		public static final int terminal_setting_device_type=0x7f0901f9;
		/** terminal_setting_ip_address	 */
		public static final int terminal_setting_ip_address=0x7f0901fc;
		/** terminal_setting_listview_id	 */
		public static final int terminal_setting_listview_id=0x7f0901f7;
		/** terminal_setting_name_id	 */
		public static final int terminal_setting_name_id=0x7f0901fa;
		/** terminal_setting_ok_btn	 */
		public static final int terminal_setting_ok_btn=0x7f090206;
		/** terminal_setting_password_layout	 */
		public static final int terminal_setting_password_layout=0x7f090200;
		/** terminal_setting_password_line	 */
		public static final int terminal_setting_password_line=0x7f090202;
	}
}
