/*
 * Callback contract for socket work: delivering received packets, reporting a failed task by
 * origin and command, pop-up messages, and a processing flag.
 */
package elvadex.lifecube.interfaces;

import elvadex.lifecube.data.Packet;

public interface ISocketCallBackInterface {
	public void onErrorTask(int nTaskFrom,int nTaskCmd);
    public void onReceive(Packet pak);
    public void setProcessing(boolean isProcessing);
    public boolean isProcessing();
    public void onPopMessage(Packet pak);
}
