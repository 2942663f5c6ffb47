package io.sdmx.fusion.security.model;

import io.sdmx.api.security.IPAddress;
import io.sdmx.utils.core.object.ObjectUtil;

/**
 * A wrapper Immutable class for an IP Address
 */
public class IPAddressImpl implements IPAddress {

	private static final long serialVersionUID = 1L;
	private String fromAddr;
	private String toAddr;

	public IPAddressImpl (String fromAddr) {
		this(fromAddr, null);
	}
	public IPAddressImpl (String fromAddr, String toAddr) {
		this.fromAddr = fromAddr;
		this.toAddr = toAddr;
	}
	
	public boolean isRange() {
		return toAddr!=null;
	}
	
	@Override
	public Integer[] getIpAddressFrom() {
		// Splits on "." or ":". The MAX_VALUE limit keeps trailing empty parts, so "10.0." becomes
		// [10,0,0]. Non-decimal parts throw NumberFormatException.
		String[] ipSplit = fromAddr.split("\\.|\\:",Integer.MAX_VALUE);
		return toIntegerArray(ipSplit);
	} 
	
	public String getIpAddressFromAsString() {
		return fromAddr;
	}
	
	public Integer[] getIpAddressTo() {
		if (toAddr == null) {
			return null;
		} else {
			String[] ipSplit = toAddr.split("\\.|\\:",Integer.MAX_VALUE);
			return toIntegerArray(ipSplit);
		}
	}

	private Integer[] toIntegerArray(String[] ipSplit) {
		Integer[] returnInt = new Integer[ipSplit.length];
		for (int i=0;i< ipSplit.length;i++) {
			// An empty part becomes 0, which isMatch treats as a wildcard or as no upper bound.
			if (ipSplit[i].length() == 0){
				returnInt[i] = 0;
				continue;
			}
			returnInt[i] = Integer.parseInt(ipSplit[i]);
		}
		return returnInt;
	}
	
	public String getIpAddressToAsString() {
		return this.toAddr;
	}
	
	public boolean isMatch(String matchAddr) {
		IPAddress addr = new IPAddressImpl(matchAddr);
		Integer[] ipAsInt;
		Integer[] from = this.getIpAddressFrom();
		Integer[] to = this.getIpAddressTo();
		// An address of another form than the rule, such as IPv6 against IPv4, does not match
		try {
			ipAsInt = addr.getIpAddressFrom();
		} catch (NumberFormatException e) {
			return false;
		}
		if (ipAsInt.length != from.length) {
			return false;
		}

		// Check each part of the ip address is matching 
		for (int i = 0; i < ipAsInt.length; i++) {
			int ipPart = ipAsInt[i];
			int fromInt = from[i];
			if (this.isRange()) {
				// If toInt is zero then set it to max integer
				int toInt = to[i];
				toInt = toInt <= 0 ? Integer.MAX_VALUE : toInt;
				if(ipPart < fromInt || ipPart > toInt) {
					return false;
				}
			} else {
				// Check address matches single ip value unless from is zero which matches all
				if (fromInt > 0 && ipPart != fromInt) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// A null toAddr contributes "null" to the string. The hash stays consistent with equals,
		// which compares both addresses.
		return (this.fromAddr + this.toAddr).hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IPAddressImpl) {
			IPAddressImpl that = (IPAddressImpl)obj;
			return ObjectUtil.equivalent(that.fromAddr, this.fromAddr) && 
					ObjectUtil.equivalent(that.toAddr, this.toAddr);
		}
		return false;
	}
}
