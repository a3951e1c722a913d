/*
 * Declares league calls. GETs fetch entries, league pages, cups and invite codes, and POSTs join,
 * create, leave or delete leagues. Every method takes its target URL through @Url.
 */
package com.velsaro.fpm.service.fpl;

import com.velsaro.fpm.api.model.League;
import com.velsaro.fpm.api.model.LeagueCode;
import com.velsaro.fpm.api.model.LeagueData;
import com.velsaro.fpm.cup.Cup;
import com.velsaro.fpm.league.EntryDetails;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service definition for interacting with league related endpoints.
 */
public interface LeagueService {

    /**
     * An interface field is implicitly static and final, so HOLDER points at the single Holder
     * made in Holder's static initializer.
     */
    Holder HOLDER = Holder.INSTANCE;

    @GET
    Deferred<Response<EntryDetails>> fetchLeagues(@Url String url);

    /**
     * FormUrlEncoded sends code as a form field, and joinPublicLeague sends scoring the same way.
     */
    @FormUrlEncoded
    @POST
    Deferred<Response<League>> joinPrivateLeague(@Url String url, @Field("code") String code);

    @FormUrlEncoded
    @POST
    Deferred<Response<League>> createClassicLeague(@Url String url,
                               @Field("name") String name,
                               @Field("start_event") String start_event);

    /**
     * Retrofit leaves out any query parameter whose argument is null, so a caller can skip page,
     * standings or phase by passing null.
     */
    @GET
    Deferred<Response<LeagueData>> getLeague(@Url String url,
                                                    @Query("page_new_entries") String page,
                                                    @Query("page_standings") String standings,
                                                    @Query("phase") String phase);

    @GET
    Deferred<Response<Cup>> getCups(@Url String url);

    @FormUrlEncoded
    @POST
    Deferred<Response<League>> joinPublicLeague(
            @Url String url,
            @Field("scoring")
            String scoring);

    @GET
    Deferred<Response<LeagueCode>> getInvite(@Url String url);

    /**
     * No body parameter is declared, so the request carries no content, and the Void result gives
     * only the status.
     */
    @POST
    Deferred<Response<Void>> leaveLeague(@Url String url);

    /**
     * Sends the league value as a form field in the POST body.
     */
    @FormUrlEncoded
    @POST
    Deferred<Response<Void>> deleteLeague(@Url String url,
                                 @Field("league") String league);


    final class Holder {
        static final LeagueService.Holder INSTANCE;

        static {
            LeagueService.Holder holder = new LeagueService.Holder();
            INSTANCE = holder;
        }

        private Holder() {
        }
    }
}
