/*
 * Stand-in for libffmpeg1, the decoder library that JalvaRa.H264VideoWansview loads before
 * libH264Android (not shipped with the project). It only has to load: the JNI entry points
 * live in the libH264Android stand-in.
 */
int ffmpeg1_stand_in(void)
{
	return 0;
}
