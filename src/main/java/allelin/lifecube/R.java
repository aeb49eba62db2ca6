package allelin.lifecube;

public final class R {
    public final static class anim {
        public static final int in_from_right = 0x7f040000;
        public static final int out_to_left = 0x7f040001;
        public static final int progress_round = 0x7f040002;
        public static final int scaler = 0x7f040003;
        public static final int slide_to_left = 0x7f040004;
        public static final int slide_to_right = 0x7f040005;
    }

    public static final class array {
        public static final int entries = 0x7f060000;
        public static final int names = 0x7f060001;
    }

    public final static class attr {
        public static final int Items = 0x7f010002;
        public static final int SelectedItem = 0x7f010003;
        public static final int maxTheta = 0x7f010004;
        public static final int maxQuantity = 0x7f010006;
        public static final int minQuantity = 0x7f010005;
        public static final int Names = 0x7f010007;
        public static final int TextSize = 0x7f010008;
        public static final int UseReflection = 0x7f010001;
        public static final int background = 0x7f010000;
    }

    public final static class color {
        public static final int hyaline = 0x7f070000;
        public static final int halfTransparent = 0x7f070001;

        public static final int blue = 0x7f070002;
        public static final int white = 0x7f070003;
        public static final int red = 0x7f070005;
        public static final int black = 0x7f070004;

        public static final int contents_text = 0x7f070006;
        public static final int encode_view = 0x7f070007;
        public static final int possible_result_points = 0x7f070008;
        public static final int result_minor_text = 0x7f070009;
        public static final int result_points = 0x7f07000a;
        public static final int result_text = 0x7f07000b;
        public static final int result_view = 0x7f07000c;
        public static final int status_text = 0x7f07000d;
        public static final int transparent = 0x7f07000e;
        public static final int viewfinder_laser = 0x7f07000f;
        public static final int viewfinder_mask = 0x7f070010;

        public static final int capture_text_cover_bg = 0x7f070011;
        public static final int seek_bar_text = 0x7f070012;
    }

    public final static class dimen {
        public static final int activity_horizontal_margin = 0x7f080003;
        public static final int activity_vertical_margin = 0x7f080004;

        public static final int Text_size_tiny = 0x7f080009;
        public static final int Text_size_thin = 0x7f080008;
        public static final int Text_size_small = 0x7f080007;
        public static final int Text_size_middle = 0x7f080006;
        public static final int Text_size_large = 0x7f080005;

        public static final int dialog_input_password_layout_height = 0x7f080000;
        public static final int dialog_content_textview_margin = 0x7f08000a;

        public static final int dimen_100_dip = 0x7f08006e;

        public static final int dimen_101_dip = 0x7f08006f;

        public static final int dimen_102_dip = 0x7f080070;

        public static final int dimen_103_dip = 0x7f080071;

        public static final int dimen_104_dip = 0x7f080072;

        public static final int dimen_105_dip = 0x7f080073;

        public static final int dimen_106_dip = 0x7f080074;

        public static final int dimen_107_dip = 0x7f080075;

        public static final int dimen_108_dip = 0x7f080076;

        public static final int dimen_109_dip = 0x7f080077;

        public static final int dimen_10_dip = 0x7f080014;

        public static final int dimen_110_dip = 0x7f080078;

        public static final int dimen_111_dip = 0x7f080079;

        public static final int dimen_112_dip = 0x7f08007a;

        public static final int dimen_113_dip = 0x7f08007b;

        public static final int dimen_114_dip = 0x7f08007c;

        public static final int dimen_115_dip = 0x7f08007d;

        public static final int dimen_116_dip = 0x7f08007e;

        public static final int dimen_117_dip = 0x7f08007f;

        public static final int dimen_118_dip = 0x7f080080;

        public static final int dimen_119_dip = 0x7f080081;

        public static final int dimen_11_dip = 0x7f080015;

        public static final int dimen_120_dip = 0x7f080082;

        public static final int dimen_121_dip = 0x7f080083;

        public static final int dimen_122_dip = 0x7f080084;

        public static final int dimen_123_dip = 0x7f080085;

        public static final int dimen_124_dip = 0x7f080086;

        public static final int dimen_125_dip = 0x7f080087;

        public static final int dimen_126_dip = 0x7f080088;

        public static final int dimen_127_dip = 0x7f080089;

        public static final int dimen_128_dip = 0x7f08008a;

        public static final int dimen_129_dip = 0x7f08008b;

        public static final int dimen_12_dip = 0x7f080016;

        public static final int dimen_130_dip = 0x7f08008c;

        public static final int dimen_131_dip = 0x7f08008d;

        public static final int dimen_132_dip = 0x7f08008e;

        public static final int dimen_133_dip = 0x7f08008f;

        public static final int dimen_134_dip = 0x7f080090;

        public static final int dimen_135_dip = 0x7f080091;

        public static final int dimen_136_dip = 0x7f080092;

        public static final int dimen_137_dip = 0x7f080093;

        public static final int dimen_138_dip = 0x7f080094;

        public static final int dimen_139_dip = 0x7f080095;

        public static final int dimen_13_dip = 0x7f080017;

        public static final int dimen_140_dip = 0x7f080096;

        public static final int dimen_141_dip = 0x7f080097;

        public static final int dimen_142_dip = 0x7f080098;

        public static final int dimen_143_dip = 0x7f080099;

        public static final int dimen_144_dip = 0x7f08009a;

        public static final int dimen_145_dip = 0x7f08009b;

        public static final int dimen_146_dip = 0x7f08009c;

        public static final int dimen_147_dip = 0x7f08009d;

        public static final int dimen_148_dip = 0x7f08009e;

        public static final int dimen_149_dip = 0x7f08009f;

        public static final int dimen_14_dip = 0x7f080018;

        public static final int dimen_150_dip = 0x7f0800a0;

        public static final int dimen_151_dip = 0x7f0800a1;

        public static final int dimen_152_dip = 0x7f0800a2;

        public static final int dimen_153_dip = 0x7f0800a3;

        public static final int dimen_154_dip = 0x7f0800a4;

        public static final int dimen_155_dip = 0x7f0800a5;

        public static final int dimen_156_dip = 0x7f0800a6;

        public static final int dimen_157_dip = 0x7f0800a7;

        public static final int dimen_158_dip = 0x7f0800a8;

        public static final int dimen_159_dip = 0x7f0800a9;

        public static final int dimen_15_dip = 0x7f080019;

        public static final int dimen_160_dip = 0x7f0800aa;

        public static final int dimen_161_dip = 0x7f0800ab;

        public static final int dimen_162_dip = 0x7f0800ac;

        public static final int dimen_163_dip = 0x7f0800ad;

        public static final int dimen_164_dip = 0x7f0800ae;

        public static final int dimen_165_dip = 0x7f0800af;

        public static final int dimen_166_dip = 0x7f0800b0;

        public static final int dimen_167_dip = 0x7f0800b1;

        public static final int dimen_168_dip = 0x7f0800b2;

        public static final int dimen_169_dip = 0x7f0800b3;

        public static final int dimen_16_dip = 0x7f08001a;

        public static final int dimen_170_dip = 0x7f0800b4;

        public static final int dimen_171_dip = 0x7f0800b5;

        public static final int dimen_172_dip = 0x7f0800b6;

        public static final int dimen_173_dip = 0x7f0800b7;

        public static final int dimen_174_dip = 0x7f0800b8;

        public static final int dimen_175_dip = 0x7f0800b9;

        public static final int dimen_176_dip = 0x7f0800ba;

        public static final int dimen_177_dip = 0x7f0800bb;

        public static final int dimen_178_dip = 0x7f0800bc;

        public static final int dimen_179_dip = 0x7f0800bd;

        public static final int dimen_17_dip = 0x7f08001b;

        public static final int dimen_180_dip = 0x7f0800be;

        public static final int dimen_181_dip = 0x7f0800bf;

        public static final int dimen_182_dip = 0x7f0800c0;

        public static final int dimen_183_dip = 0x7f0800c1;

        public static final int dimen_184_dip = 0x7f0800c2;

        public static final int dimen_185_dip = 0x7f0800c3;

        public static final int dimen_186_dip = 0x7f0800c4;

        public static final int dimen_187_dip = 0x7f0800c5;

        public static final int dimen_188_dip = 0x7f0800c6;

        public static final int dimen_189_dip = 0x7f0800c7;

        public static final int dimen_18_dip = 0x7f08001c;

        public static final int dimen_190_dip = 0x7f0800c8;

        public static final int dimen_191_dip = 0x7f0800c9;

        public static final int dimen_192_dip = 0x7f0800ca;

        public static final int dimen_193_dip = 0x7f0800cb;

        public static final int dimen_194_dip = 0x7f0800cc;

        public static final int dimen_195_dip = 0x7f0800cd;

        public static final int dimen_196_dip = 0x7f0800ce;

        public static final int dimen_197_dip = 0x7f0800cf;

        public static final int dimen_198_dip = 0x7f0800d0;

        public static final int dimen_199_dip = 0x7f0800d1;

        public static final int dimen_19_dip = 0x7f08001d;

        public static final int dimen_1_dip = 0x7f08000b;

        public static final int dimen_200_dip = 0x7f0800d2;

        public static final int dimen_201_dip = 0x7f0800d3;

        public static final int dimen_202_dip = 0x7f0800d4;

        public static final int dimen_203_dip = 0x7f0800d5;

        public static final int dimen_204_dip = 0x7f0800d6;

        public static final int dimen_205_dip = 0x7f0800d7;

        public static final int dimen_206_dip = 0x7f0800d8;

        public static final int dimen_207_dip = 0x7f0800d9;

        public static final int dimen_208_dip = 0x7f0800da;

        public static final int dimen_209_dip = 0x7f0800db;

        public static final int dimen_20_dip = 0x7f08001e;

        public static final int dimen_210_dip = 0x7f0800dc;

        public static final int dimen_211_dip = 0x7f0800dd;

        public static final int dimen_212_dip = 0x7f0800de;

        public static final int dimen_213_dip = 0x7f0800df;

        public static final int dimen_214_dip = 0x7f0800e0;

        public static final int dimen_215_dip = 0x7f0800e1;

        public static final int dimen_216_dip = 0x7f0800e2;

        public static final int dimen_217_dip = 0x7f0800e3;

        public static final int dimen_218_dip = 0x7f0800e4;

        public static final int dimen_219_dip = 0x7f0800e5;

        public static final int dimen_21_dip = 0x7f08001f;

        public static final int dimen_220_dip = 0x7f0800e6;

        public static final int dimen_221_dip = 0x7f0800e7;

        public static final int dimen_222_dip = 0x7f0800e8;

        public static final int dimen_223_dip = 0x7f0800e9;

        public static final int dimen_224_dip = 0x7f0800ea;

        public static final int dimen_225_dip = 0x7f0800eb;

        public static final int dimen_226_dip = 0x7f0800ec;

        public static final int dimen_227_dip = 0x7f0800ed;

        public static final int dimen_228_dip = 0x7f0800ee;

        public static final int dimen_229_dip = 0x7f0800ef;

        public static final int dimen_22_dip = 0x7f080020;

        public static final int dimen_230_dip = 0x7f0800f0;

        public static final int dimen_231_dip = 0x7f0800f1;

        public static final int dimen_232_dip = 0x7f0800f2;

        public static final int dimen_233_dip = 0x7f0800f3;

        public static final int dimen_234_dip = 0x7f0800f4;

        public static final int dimen_235_dip = 0x7f0800f5;

        public static final int dimen_236_dip = 0x7f0800f6;

        public static final int dimen_237_dip = 0x7f0800f7;

        public static final int dimen_238_dip = 0x7f0800f8;

        public static final int dimen_239_dip = 0x7f0800f9;

        public static final int dimen_23_dip = 0x7f080021;

        public static final int dimen_240_dip = 0x7f0800fa;

        public static final int dimen_241_dip = 0x7f0800fb;

        public static final int dimen_242_dip = 0x7f0800fc;

        public static final int dimen_243_dip = 0x7f0800fd;

        public static final int dimen_244_dip = 0x7f0800fe;

        public static final int dimen_245_dip = 0x7f0800ff;

        public static final int dimen_246_dip = 0x7f080100;

        public static final int dimen_247_dip = 0x7f080101;

        public static final int dimen_248_dip = 0x7f080102;

        public static final int dimen_249_dip = 0x7f080103;

        public static final int dimen_24_dip = 0x7f080022;

        public static final int dimen_250_dip = 0x7f080104;

        public static final int dimen_251_dip = 0x7f080105;

        public static final int dimen_252_dip = 0x7f080106;

        public static final int dimen_253_dip = 0x7f080107;

        public static final int dimen_254_dip = 0x7f080108;

        public static final int dimen_255_dip = 0x7f080109;

        public static final int dimen_256_dip = 0x7f08010a;

        public static final int dimen_257_dip = 0x7f08010b;

        public static final int dimen_258_dip = 0x7f08010c;

        public static final int dimen_259_dip = 0x7f08010d;

        public static final int dimen_25_dip = 0x7f080023;

        public static final int dimen_260_dip = 0x7f08010e;

        public static final int dimen_261_dip = 0x7f08010f;

        public static final int dimen_262_dip = 0x7f080110;

        public static final int dimen_263_dip = 0x7f080111;

        public static final int dimen_264_dip = 0x7f080112;

        public static final int dimen_265_dip = 0x7f080113;

        public static final int dimen_266_dip = 0x7f080114;

        public static final int dimen_267_dip = 0x7f080115;

        public static final int dimen_268_dip = 0x7f080116;

        public static final int dimen_269_dip = 0x7f080117;

        public static final int dimen_26_dip = 0x7f080024;

        public static final int dimen_270_dip = 0x7f080118;

        public static final int dimen_271_dip = 0x7f080119;

        public static final int dimen_272_dip = 0x7f08011a;

        public static final int dimen_273_dip = 0x7f08011b;

        public static final int dimen_274_dip = 0x7f08011c;

        public static final int dimen_275_dip = 0x7f08011d;

        public static final int dimen_276_dip = 0x7f08011e;

        public static final int dimen_277_dip = 0x7f08011f;

        public static final int dimen_278_dip = 0x7f080120;

        public static final int dimen_279_dip = 0x7f080121;

        public static final int dimen_27_dip = 0x7f080025;

        public static final int dimen_280_dip = 0x7f080122;

        public static final int dimen_281_dip = 0x7f080123;

        public static final int dimen_282_dip = 0x7f080124;

        public static final int dimen_283_dip = 0x7f080125;

        public static final int dimen_284_dip = 0x7f080126;

        public static final int dimen_285_dip = 0x7f080127;

        public static final int dimen_286_dip = 0x7f080128;

        public static final int dimen_287_dip = 0x7f080129;

        public static final int dimen_288_dip = 0x7f08012a;

        public static final int dimen_289_dip = 0x7f08012b;

        public static final int dimen_28_dip = 0x7f080026;

        public static final int dimen_290_dip = 0x7f08012c;

        public static final int dimen_291_dip = 0x7f08012d;

        public static final int dimen_292_dip = 0x7f08012e;

        public static final int dimen_293_dip = 0x7f08012f;

        public static final int dimen_294_dip = 0x7f080130;

        public static final int dimen_295_dip = 0x7f080131;

        public static final int dimen_296_dip = 0x7f080132;

        public static final int dimen_297_dip = 0x7f080133;

        public static final int dimen_298_dip = 0x7f080134;

        public static final int dimen_299_dip = 0x7f080135;

        public static final int dimen_29_dip = 0x7f080027;

        public static final int dimen_2_dip = 0x7f08000c;

        public static final int dimen_300_dip = 0x7f080136;

        public static final int dimen_301_dip = 0x7f080137;

        public static final int dimen_302_dip = 0x7f080138;

        public static final int dimen_303_dip = 0x7f080139;

        public static final int dimen_304_dip = 0x7f08013a;

        public static final int dimen_305_dip = 0x7f08013b;

        public static final int dimen_306_dip = 0x7f08013c;

        public static final int dimen_307_dip = 0x7f08013d;

        public static final int dimen_308_dip = 0x7f08013e;

        public static final int dimen_309_dip = 0x7f08013f;

        public static final int dimen_30_dip = 0x7f080028;

        public static final int dimen_310_dip = 0x7f080140;

        public static final int dimen_311_dip = 0x7f080141;

        public static final int dimen_312_dip = 0x7f080142;

        public static final int dimen_313_dip = 0x7f080143;

        public static final int dimen_314_dip = 0x7f080144;

        public static final int dimen_315_dip = 0x7f080145;

        public static final int dimen_316_dip = 0x7f080146;

        public static final int dimen_317_dip = 0x7f080147;

        public static final int dimen_318_dip = 0x7f080148;

        public static final int dimen_319_dip = 0x7f080149;

        public static final int dimen_31_dip = 0x7f080029;

        public static final int dimen_320_dip = 0x7f08014a;

        public static final int dimen_321_dip = 0x7f08014b;

        public static final int dimen_322_dip = 0x7f08014c;

        public static final int dimen_323_dip = 0x7f08014d;

        public static final int dimen_324_dip = 0x7f08014e;

        public static final int dimen_325_dip = 0x7f08014f;

        public static final int dimen_326_dip = 0x7f080150;

        public static final int dimen_327_dip = 0x7f080151;

        public static final int dimen_328_dip = 0x7f080152;

        public static final int dimen_329_dip = 0x7f080153;

        public static final int dimen_32_dip = 0x7f08002a;

        public static final int dimen_330_dip = 0x7f080154;

        public static final int dimen_331_dip = 0x7f080155;

        public static final int dimen_332_dip = 0x7f080156;

        public static final int dimen_333_dip = 0x7f080157;

        public static final int dimen_334_dip = 0x7f080158;

        public static final int dimen_335_dip = 0x7f080159;

        public static final int dimen_336_dip = 0x7f08015a;

        public static final int dimen_337_dip = 0x7f08015b;

        public static final int dimen_338_dip = 0x7f08015c;

        public static final int dimen_339_dip = 0x7f08015d;

        public static final int dimen_33_dip = 0x7f08002b;

        public static final int dimen_340_dip = 0x7f08015e;

        public static final int dimen_341_dip = 0x7f08015f;

        public static final int dimen_342_dip = 0x7f080160;

        public static final int dimen_343_dip = 0x7f080161;

        public static final int dimen_344_dip = 0x7f080162;

        public static final int dimen_345_dip = 0x7f080163;

        public static final int dimen_346_dip = 0x7f080164;

        public static final int dimen_347_dip = 0x7f080165;

        public static final int dimen_348_dip = 0x7f080166;

        public static final int dimen_349_dip = 0x7f080167;

        public static final int dimen_34_dip = 0x7f08002c;

        public static final int dimen_350_dip = 0x7f080168;

        public static final int dimen_351_dip = 0x7f080169;

        public static final int dimen_352_dip = 0x7f08016a;

        public static final int dimen_353_dip = 0x7f08016b;

        public static final int dimen_354_dip = 0x7f08016c;

        public static final int dimen_355_dip = 0x7f08016d;

        public static final int dimen_356_dip = 0x7f08016e;

        public static final int dimen_357_dip = 0x7f08016f;

        public static final int dimen_358_dip = 0x7f080170;

        public static final int dimen_359_dip = 0x7f080171;

        public static final int dimen_35_dip = 0x7f08002d;

        public static final int dimen_360_dip = 0x7f080172;

        public static final int dimen_361_dip = 0x7f080173;

        public static final int dimen_362_dip = 0x7f080174;

        public static final int dimen_363_dip = 0x7f080175;

        public static final int dimen_364_dip = 0x7f080176;

        public static final int dimen_365_dip = 0x7f080177;

        public static final int dimen_366_dip = 0x7f080178;

        public static final int dimen_367_dip = 0x7f080179;

        public static final int dimen_368_dip = 0x7f08017a;

        public static final int dimen_369_dip = 0x7f08017b;

        public static final int dimen_36_dip = 0x7f08002e;

        public static final int dimen_370_dip = 0x7f08017c;

        public static final int dimen_371_dip = 0x7f08017d;

        public static final int dimen_372_dip = 0x7f08017e;

        public static final int dimen_373_dip = 0x7f08017f;

        public static final int dimen_374_dip = 0x7f080180;

        public static final int dimen_375_dip = 0x7f080181;

        public static final int dimen_376_dip = 0x7f080182;

        public static final int dimen_377_dip = 0x7f080183;

        public static final int dimen_378_dip = 0x7f080184;

        public static final int dimen_379_dip = 0x7f080185;

        public static final int dimen_37_dip = 0x7f08002f;

        public static final int dimen_380_dip = 0x7f080186;

        public static final int dimen_381_dip = 0x7f080187;

        public static final int dimen_382_dip = 0x7f080188;

        public static final int dimen_383_dip = 0x7f080189;

        public static final int dimen_384_dip = 0x7f08018a;

        public static final int dimen_385_dip = 0x7f08018b;

        public static final int dimen_386_dip = 0x7f08018c;

        public static final int dimen_387_dip = 0x7f08018d;

        public static final int dimen_388_dip = 0x7f08018e;

        public static final int dimen_389_dip = 0x7f08018f;

        public static final int dimen_38_dip = 0x7f080030;

        public static final int dimen_390_dip = 0x7f080190;

        public static final int dimen_391_dip = 0x7f080191;

        public static final int dimen_392_dip = 0x7f080192;

        public static final int dimen_393_dip = 0x7f080193;

        public static final int dimen_394_dip = 0x7f080194;

        public static final int dimen_395_dip = 0x7f080195;

        public static final int dimen_396_dip = 0x7f080196;

        public static final int dimen_397_dip = 0x7f080197;

        public static final int dimen_398_dip = 0x7f080198;

        public static final int dimen_399_dip = 0x7f080199;

        public static final int dimen_39_dip = 0x7f080031;

        public static final int dimen_3_dip = 0x7f08000d;

        public static final int dimen_400_dip = 0x7f08019a;

        public static final int dimen_401_dip = 0x7f08019b;

        public static final int dimen_402_dip = 0x7f08019c;

        public static final int dimen_403_dip = 0x7f08019d;

        public static final int dimen_404_dip = 0x7f08019e;

        public static final int dimen_405_dip = 0x7f08019f;

        public static final int dimen_406_dip = 0x7f0801a0;

        public static final int dimen_407_dip = 0x7f0801a1;

        public static final int dimen_408_dip = 0x7f0801a2;

        public static final int dimen_409_dip = 0x7f0801a3;

        public static final int dimen_40_dip = 0x7f080032;

        public static final int dimen_410_dip = 0x7f0801a4;

        public static final int dimen_411_dip = 0x7f0801a5;

        public static final int dimen_412_dip = 0x7f0801a6;

        public static final int dimen_413_dip = 0x7f0801a7;

        public static final int dimen_414_dip = 0x7f0801a8;

        public static final int dimen_415_dip = 0x7f0801a9;

        public static final int dimen_416_dip = 0x7f0801aa;

        public static final int dimen_417_dip = 0x7f0801ab;

        public static final int dimen_418_dip = 0x7f0801ac;

        public static final int dimen_419_dip = 0x7f0801ad;

        public static final int dimen_41_dip = 0x7f080033;

        public static final int dimen_420_dip = 0x7f0801ae;

        public static final int dimen_421_dip = 0x7f0801af;

        public static final int dimen_422_dip = 0x7f0801b0;

        public static final int dimen_423_dip = 0x7f0801b1;

        public static final int dimen_424_dip = 0x7f0801b2;

        public static final int dimen_425_dip = 0x7f0801b3;

        public static final int dimen_426_dip = 0x7f0801b4;

        public static final int dimen_427_dip = 0x7f0801b5;

        public static final int dimen_428_dip = 0x7f0801b6;

        public static final int dimen_429_dip = 0x7f0801b7;

        public static final int dimen_42_dip = 0x7f080034;

        public static final int dimen_430_dip = 0x7f0801b8;

        public static final int dimen_431_dip = 0x7f0801b9;

        public static final int dimen_432_dip = 0x7f0801ba;

        public static final int dimen_433_dip = 0x7f0801bb;

        public static final int dimen_434_dip = 0x7f0801bc;

        public static final int dimen_435_dip = 0x7f0801bd;

        public static final int dimen_436_dip = 0x7f0801be;

        public static final int dimen_437_dip = 0x7f0801bf;
    }

}
