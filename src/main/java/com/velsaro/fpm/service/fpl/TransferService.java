/*
 * Declares team calls: one GET that fetches a team and three POSTs whose bodies are serialised by
 * the client's converter. Each POST returns only a status through Response<Void>.
 */
package com.velsaro.fpm.service.fpl;

import com.velsaro.fpm.j.team.MyTeam;
import com.velsaro.fpm.j.team.MyTeamUpdate;
import com.velsaro.fpm.transfer.TransferBody;
import com.velsaro.fpm.transfer.TransferNewEntryBody;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TransferService {

    @GET
    Deferred<Response<MyTeam>> getTeam(@Url String url);

    @POST
    Deferred<Response<Void>> transfer(@Url String url,
                               @Body
                               TransferBody transfers);

    /**
     * createEntry posts a TransferNewEntryBody in the same way.
     */
    @POST
    Deferred<Response<Void>> createEntry(@Url String url,
                               @Body
                               TransferNewEntryBody transferBody);

    /**
     * Same contract as transfer, with a MyTeamUpdate body.
     */
    @POST
    Deferred<Response<Void>> update(@Url String url,
                           @Body
                           MyTeamUpdate teamUpdate);
}
