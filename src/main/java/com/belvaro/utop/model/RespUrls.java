/*
 * Wraps a single AccessInterfaceUrl on top of UTopBaseResp, read and replaced through one getter
 * and setter pair.
 */
package com.belvaro.utop.model;

public class RespUrls extends UTopBaseResp {

   private AccessInterfaceUrl accessInterfaceUrl;

   public AccessInterfaceUrl getAccessInterfaceUrl() {
      return accessInterfaceUrl;
   }

   public void setAccessInterfaceUrl(AccessInterfaceUrl accessInterfaceUrl) {
      this.accessInterfaceUrl = accessInterfaceUrl;
   }

}
