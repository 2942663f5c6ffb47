/*
 * Immutable alias-and-URI pair, built either from one "alias@uri" string or from the two parts.
 * Both constructors go through setValues, which rejects an invalid alias, trims it, normalises the
 * URI and then validates the alias. Equality and hashing use both parts, while ordering uses the
 * alias alone.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.security.Domain;
import io.sdmx.utils.core.object.ObjectUtil;
import io.sdmx.utils.sdmx.structure.ValidationUtil;

import java.io.Serializable;

public class DomainImpl implements Comparable<Domain>, Serializable, Domain {

	private static final long serialVersionUID = 5L;
	private String alias;
	private String uri;

	public DomainImpl(String domainStr) {
		if (!domainStr.contains("@")) {
			throw new IllegalArgumentException(
					"The supplied string to create the domain was invalid. It is missing an alias specifed by the @ symbol.");
		}
		// With "a@b@c" only the first two parts are used. "abc@" splits to a single element
		// because trailing empty strings are dropped, so x[1] throws and is reported as an invalid
		// value.
		String[] x = domainStr.split("@");
		try {
			setValues(x[0], x[1]);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException(
					"The supplied string to create the domain was invalid. Value is '" + domainStr + "'");
		}
	}

	public DomainImpl(String alias, String uri) {
		setValues(alias, uri);
	}

	private void setValues(String alias, String uri) {
		if (!ObjectUtil.validString(alias)) {
			throw new IllegalArgumentException("Alias must be specified");
		}
		this.alias = alias.trim();
		setUri(uri);
		// Runs after the alias field is assigned, because validate reads the field rather than the
		// parameter.
		validate();
	}

	private void validate() {
		ValidationUtil.cleanAndValidateId(this.alias, true);
	}

	/* (non-Javadoc)
	 * @see io.sdmx.api.security.Domain#getAlias()
	 */
	@Override
	public String getAlias() {
		return alias;
	}
	
	private void setUri(String val) {
		if (val == null) {
			throw new IllegalArgumentException("Uri may not be null");
		}
		String aStr = val.trim();
		while (aStr.endsWith("/")) {
			aStr = aStr.substring(0, aStr.length() - 1);
		}
		if (aStr.length() == 0) {
			throw new IllegalArgumentException("Unable to set URI since the supplied value was: '" + val + "'");
		}
		this.uri = aStr;
	}

	/* (non-Javadoc)
	 * @see io.sdmx.api.security.Domain#getUri()
	 */
	@Override
	public String getUri() {
		return uri;
	}


	@Override
	public boolean equals(Object arg0) {
		if (!(arg0 instanceof Domain)) {
			return false;
		}
		Domain that = (Domain) arg0;
		return that.getAlias().equals(alias) && that.getUri().equals(uri);
	}

	@Override
	public int hashCode() {
		// Built from toString, which uses the same alias and uri that equals compares, so equal
		// domains share a hash code.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return getAlias() + "@" + getUri();
	}

	@Override
	public int compareTo(Domain arg0) {
		return getAlias().compareTo(arg0.getAlias());
	}

}
