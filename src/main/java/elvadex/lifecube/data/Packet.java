/*
 * Carries one exchange's outgoing JSON, incoming JSON and an int state. It is Parcelable so it can
 * cross Android component boundaries. Only iState and JsonRecv go into the Parcel, so a Packet
 * rebuilt by CREATOR always has a null send JSON.
 */
package elvadex.lifecube.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Packet implements Parcelable {

	private JSONObject JsonSend = null;
	private JSONObject JsonRecv = null;

	private int iState;

	public Packet() {

	}

	public JSONObject getSendJson() {
		return JsonSend;
	}

	public void setSendJson(JSONObject sendData) {
		this.JsonSend = sendData;
	}

	public JSONObject getRecvJson() {
		return JsonRecv;
	}

	public void setRecvJson(JSONObject recvData) {
		this.JsonRecv = recvData;
	}

	public void setState(int State) {
		this.iState = State;
	}

	public int getState() {
		return this.iState;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// same order as read in CREATOR: state first, then the JSON text
		dest.writeInt(iState);
		// A null JsonRecv is written as a null string, which CREATOR reads back as null.
		dest.writeString(JsonRecv == null ? null : JsonRecv.toString());
	}

	public static final Parcelable.Creator<Packet> CREATOR = new Creator<Packet>() {
		public Packet createFromParcel(Parcel source) {
			Packet createPacket = new Packet();
			createPacket.setState(source.readInt());
			String temp = source.readString();
			// Text that fails to parse is printed and leaves the received JSON null, while the
			// state is still restored.
			try {
				if (temp != null)
					createPacket.setRecvJson(new JSONObject(temp));
			} catch (JSONException e) {
				System.out.println("-- Packet Parcelable.Creator<Packet> CREATOR error! --");
				e.printStackTrace();
			}
			return createPacket;
		}

		public Packet[] newArray(int size) {
			return new Packet[size];
		}
	};
}
