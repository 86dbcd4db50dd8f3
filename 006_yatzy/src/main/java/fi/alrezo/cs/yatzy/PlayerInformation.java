/*
 * Plain record of a player's type, state, name, net-control flag and seat index, which Server
 * wraps into a message. The factory copies these fields from a YatzyPlayer, and the swap method
 * flips the record between the local and the network point of view.
 */
package fi.alrezo.cs.yatzy;

public class PlayerInformation {

	public YatzyPlayer.PlayerType m_type;
	public YatzyPlayer.PlayerState m_state;
	public String m_name;
	public boolean m_isControlledFromNet = false;//TODO: NetPlayer as child class
	public int m_playerPlaceIndex = -1;

	public String toString()
	{
		return " [ m_name: " + m_name + " m_type:" + m_type  + " m_state:" +m_state  + " contNet: " + m_isControlledFromNet +  " Index: " + m_playerPlaceIndex +"]";
	}

	/**
	 * Any LOCAL_PLAYER becomes NET, but NET becomes LOCAL_PLAYER only for the seat equal to
	 * channelIndex. The net-control flag is inverted in every case, even when the type is left
	 * unchanged.
	 */
	public void convLocalFormatAndNetFormatSwap(int channelIndex)
	{

		if (m_type == YatzyPlayer.PlayerType.LOCAL_PLAYER)
		{
			m_type = YatzyPlayer.PlayerType.NET;
		}
		else if (	(m_type == YatzyPlayer.PlayerType.NET) && (m_playerPlaceIndex == channelIndex) )
		{
			m_type = YatzyPlayer.PlayerType.LOCAL_PLAYER;
		}

		m_isControlledFromNet = !m_isControlledFromNet;

	}

	public static PlayerInformation makePlayerInformationFromPlayer (YatzyPlayer aPlayer)
	{
		// A null player yields null rather than an empty record.
		PlayerInformation pi = null;

		if (aPlayer != null)
		{
			pi = new PlayerInformation();
			pi.m_isControlledFromNet = aPlayer.isControlledFromNet();
			pi.m_name = aPlayer.m_name;
			pi.m_playerPlaceIndex = aPlayer.getPlayerPlaceIndex();
			pi.m_state = aPlayer.getState();
			pi.m_type = aPlayer.getType();
		}
		return pi;
	}
}
