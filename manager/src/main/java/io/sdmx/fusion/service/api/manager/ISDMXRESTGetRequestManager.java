/*
 * Declares one operation that takes an output format, a resource, a request and a response object,
 * and returns nothing.
 */
package io.sdmx.fusion.service.api.manager;

import io.sdmx.api.format.InformationFormat;
import io.sdmx.api.http.IResource;
import io.sdmx.api.http.IResponse;
import io.sdmx.api.http.Request;

public interface ISDMXRESTGetRequestManager {

	/**
	 * Nothing is returned, so any output must reach the caller through side effects such as the
	 * response argument.
	 */
	public void processRequest(InformationFormat responseFormat,
			IResource resource,Request request,IResponse servletResponse);
}
