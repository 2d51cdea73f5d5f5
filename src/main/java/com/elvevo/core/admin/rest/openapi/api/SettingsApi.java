package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.DeviceType;
import com.elvevo.core.admin.rest.openapi.model.Terminal;
import com.elvevo.core.admin.rest.openapi.model.UpdateTerminalRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

/**
 * Terminal settings requests.
 */
public interface SettingsApi {
    /**
     * Fetches a device type of a terminal.
     * @param terminalNumber The terminal number
     * @param deviceType The device type
     * @param firmWareVersion The firmware version of the requesting device
     * @return Call&lt;DeviceType&gt;
     */
    @GET("api/v1/account/terminals/{terminalNumber}/devices/{type}")
    Call<DeviceType> getDeviceType(@Path("terminalNumber") String terminalNumber, @Path("type") String deviceType, @Header("X-POS-Device-Firmware-Version") String firmWareVersion);


    /**
     * Runs end of day for a terminal.
     * @param terminalNumber The terminal number
     * @return Call&lt;Terminal&gt;
     */
    @PATCH("api/v1/account/terminals/{terminalNumber}/endOfDay")
    Call<Terminal> endOfDay(@Path("terminalNumber") String terminalNumber);


    /**
     * Fetches a terminal.
     * @param terminalNumber The terminal number
     * @return Call&lt;Terminal&gt;
     */
    @GET("api/v1/account/terminals/{terminalNumber}")
    Call<Terminal> getTerminal(@Path("terminalNumber") String terminalNumber);


    /**
     * Updates a terminal.
     * @param terminalNumber The terminal number
     * @param body The update request
     * @return Call&lt;Terminal&gt;
     */
    @Headers("Content-Type:application/json")
    @PATCH("api/v1/account/terminals/{terminalNumber}")
    Call<Terminal> updateTerminal(@Path("terminalNumber") String terminalNumber, @Body UpdateTerminalRequest body);

}
