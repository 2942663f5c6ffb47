/*
 * Supplies the security service URL as the application URL from product information, so both point
 * at the same server. A malformed value surfaces as a RuntimeException wrapping
 * MalformedURLException.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.api.application.FusionProductInformationRetrievalManager;
import io.sdmx.fusion.security.api.manager.FusionSecurityAuthenticationServiceManager;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.beans.factory.annotation.Required;

public class FusionSecurityAuthenticationServiceManagerImpl implements FusionSecurityAuthenticationServiceManager {

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    private FusionProductInformationRetrievalManager productInformationRetrievalManager;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public URL getFusionSecurityServiceURL() {
        try {
            // Builds a new URL from the product information on every call.
            return new URL(productInformationRetrievalManager.getFusionProductInformation().getApplicationURL());
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

    }

    @Required
    public void setProductInformationRetrievalManager(FusionProductInformationRetrievalManager productInformationRetrievalManager) {
        this.productInformationRetrievalManager = productInformationRetrievalManager;
    }
}
