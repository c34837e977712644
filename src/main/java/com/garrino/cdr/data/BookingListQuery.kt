/*
 * Fetches reservations, optionally filtered by a list of ReservationStatus values, together with
 * each reservation's session and that session's site. BookingListQuery holds the filter and turns
 * it into request variables; the Apollo runtime takes the query text, name, id and variables to
 * compose a request body, then parses the JSON reply through responseFieldMapper. Parsing descends
 * Data, then Reservation, then Session, then Site, each reading the fields listed in its
 * RESPONSE_FIELDS array, and each marshaller() writes the same fields back in the same order. The
 * query text, the RESPONSE_FIELDS arrays and the constructor parameters must be kept in step when
 * fields are added or removed.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.garrino.cdr.data.type.ReservationProviders
import com.garrino.cdr.data.type.ReservationStatus
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * filter is three-state: absent (the default) leaves the variable out, defined with null sends an
 * explicit null, and defined with a list sends the statuses; being a data class property, it also
 * takes part in equals and hashCode.
 */
data class BookingListQuery(val filter: Input<List<ReservationStatus?>?> = Input.absent()) : Query<BookingListQuery.Data, BookingListQuery.Data, Operation.Variables> {

    /**
     * Both views of the variables read filter when they are called rather than copying it, so
     * valueMap and marshaller always describe the same value.
     */
    @Transient private val variables: Operation.Variables = object :
        Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val result: MutableMap<String, Any?> = mutableMapOf()
            // Only a defined filter produces a key, so the default query yields an empty map and
            // runs with $filter unset.
            if (filter.defined) {
                result["filter"] = filter.value
            }
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // Captured because inside the anonymous objects below, this would refer to the object
            // rather than the query.
            val wrapper0 = this@BookingListQuery
            return object : InputFieldMarshaller {

                override fun marshal(writer: InputFieldWriter) {
                    if (wrapper0.filter.defined) {
                        // When filter is defined but its value is null, the let block is skipped
                        // and writeList receives null, which writes an explicit null for the
                        // variable.
                        writer.writeList("filter", wrapper0.filter.value?.let {  object : InputFieldWriter.ListWriter{
                            override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                                for (element in it) {
                                    // Each status is written as its rawValue string; a null
                                    // element writes a null entry, so a two-item list whose second
                                    // item is null is sent as the first rawValue followed by null.
                                    listItemWriter.writeString(element?.rawValue)
                                }
                            }

                        } })
                    }
                }
            }
        }
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Called with the reader positioned on the response's data object; Data(it) resolves to the
     * companion's invoke, which builds the whole tree.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper.invoke { Data(it) }
    }

    /**
     * All other parse overloads funnel into this one, which reads the response JSON and maps its
     * data through responseFieldMapper.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Copies the bytes into an okio Buffer so the byte-string path shares the stream parser.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        // Uses the default scalar adapters; every field here is read as a string, enum string or
        // double.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * With autoPersistQueries false and withQueryDocument true, the full query text is included in
     * every request body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Lets the caller choose the body shape, for example sending the operation id without the
     * query text.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters)
    }

    /**
     * Returned to the runtime as this operation's identifier; it is a fixed value and is not
     * computed from the query text.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * Data serves as both the raw and the wrapped result type, so no conversion is done.
     */
    override fun wrapData(data: Data?): Data? = data

    companion object {
        const val OPERATION_ID: String = "aa261da58e55613d49350de5bd7d9c34e17ca72b5f79ed17845ec0d9e5492dfa"

        /**
         * Minified once when the class loads. Every selected field must have a matching entry in
         * the RESPONSE_FIELDS arrays below, because parsing looks up response keys by those names;
         * __typename is requested at each level because the readers treat it as required.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query BookingListQuery(\$filter: [ReservationStatus]) {\n"
                    + "  reservations(status: \$filter) {\n"
                    + "    __typename\n"
                    + "    _id\n"
                    + "    reservationProviderId\n"
                    + "    sessionProviderId\n"
                    + "    sessionBeginAt\n"
                    + "    status\n"
                    + "    provider\n"
                    + "    createdAt\n"
                    + "    session {\n"
                    + "      __typename\n"
                    + "      id\n"
                    + "      provider\n"
                    + "      beginAt\n"
                    + "      endAt\n"
                    + "      deadlineReservation\n"
                    + "      site {\n"
                    + "        __typename\n"
                    + "        id\n"
                    + "        name\n"
                    + "        provider\n"
                    + "        address\n"
                    + "        city\n"
                    + "        zipCode\n"
                    + "        latitude\n"
                    + "        longitude\n"
                    + "      }\n"
                    + "    }\n"
                    + "  }\n"
                    + "}")

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "BookingListQuery"
            }
        }
    }

    /**
     * Root result; both the list and its items may be null, matching the optional flag on its
     * single field.
     */
    data class Data(val reservations: List<Reservation?>?) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeList(Companion.RESPONSE_FIELDS[0], reservations) { list, listWriter ->
                    list?.forEach {
                        // A null reservation writes a null list item rather than being dropped, so
                        // list positions are preserved.
                        listWriter.writeObject(it?.marshaller())
                    }
                }
            }
        }

        companion object {
            /**
             * The arguments map binds the status argument to the filter variable, as in the query
             * text, so the field is resolved with the variables of the current request.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList("reservations", "reservations", mapOf<String, Any>(
                    "status" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "filter"),
                ), true, null))

            operator fun invoke(reader: ResponseReader): Data {
                // readList returns null when reservations is null; each item goes through
                // readObject, which builds a Reservation from that item's nested reader.
                val reservations = reader.readList<Reservation>(RESPONSE_FIELDS[0]) { listReader ->
                    listReader.readObject<Reservation> { itemReader -> Reservation(itemReader) }
                }
                return Data(reservations)
            }

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Nullable properties correspond to fields marked optional in RESPONSE_FIELDS (_id,
     * reservationProviderId, createdAt, session); the others are required.
     */
    data class Reservation(
        val `__typename`: String = "Reservation",
        val `_id`: String?,
        val reservationProviderId: String?,
        val sessionProviderId: String,
        val sessionBeginAt: String,
        val status: ReservationStatus,
        val provider: ReservationProviders,
        val createdAt: String?,
        val session: Session?
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(Companion.RESPONSE_FIELDS[0], `__typename`)
                writer.writeString(Companion.RESPONSE_FIELDS[1], `_id`)
                writer.writeString(Companion.RESPONSE_FIELDS[2], reservationProviderId)
                writer.writeString(Companion.RESPONSE_FIELDS[3], sessionProviderId)
                writer.writeString(Companion.RESPONSE_FIELDS[4], sessionBeginAt)
                // Enums are written back as their rawValue strings, the form they are read from.
                writer.writeString(Companion.RESPONSE_FIELDS[5], status.rawValue)
                writer.writeString(Companion.RESPONSE_FIELDS[6], provider.rawValue)
                writer.writeString(Companion.RESPONSE_FIELDS[7], createdAt)
                writer.writeObject(Companion.RESPONSE_FIELDS[8], session?.marshaller())
            }
        }

        companion object {
            /**
             * invoke and marshaller address these entries by index 0 to 8, so reordering or
             * inserting a field means updating all three places together.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_id", "_id", null, true, null),
                ResponseField.forString("reservationProviderId", "reservationProviderId", null, true, null),
                ResponseField.forString("sessionProviderId", "sessionProviderId", null, false, null),
                ResponseField.forString("sessionBeginAt", "sessionBeginAt", null, false, null),
                ResponseField.forEnum("status", "status", null, false, null),
                ResponseField.forEnum("provider", "provider", null, false, null),
                ResponseField.forString("createdAt", "createdAt", null, true, null),
                ResponseField.forObject("session", "session", null, true, null))

            operator fun invoke(reader: ResponseReader): Reservation {
                // The !! on required fields means a null or missing value throws a
                // NullPointerException, which fails the parse of the whole response, not just this
                // reservation.
                val `__typename` = reader.readString(RESPONSE_FIELDS[0])!!
                val `_id` = reader.readString(RESPONSE_FIELDS[1])
                val reservationProviderId = reader.readString(RESPONSE_FIELDS[2])
                val sessionProviderId = reader.readString(RESPONSE_FIELDS[3])!!
                val sessionBeginAt = reader.readString(RESPONSE_FIELDS[4])!!
                // safeValueOf converts the raw string read from the response into a
                // ReservationStatus.
                val status = ReservationStatus.safeValueOf(reader.readString(RESPONSE_FIELDS[5])!!)
                val provider = ReservationProviders.safeValueOf(reader.readString(RESPONSE_FIELDS[6])!!)
                val createdAt = reader.readString(RESPONSE_FIELDS[7])
                // readObject returns null when session is null; otherwise it passes a reader for
                // the nested object to Session's invoke.
                val session = reader.readObject<Session>(RESPONSE_FIELDS[8]) { Session(it) }
                return Reservation(`__typename`, `_id`, reservationProviderId, sessionProviderId, sessionBeginAt,
                    status, provider, createdAt, session)
            }

            fun Mapper(): ResponseFieldMapper<Reservation> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * id, provider and beginAt are required; endAt, deadlineReservation and site may be null.
     */
    data class Session(
        val `__typename`: String = "Session",
        val `id`: String,
        val provider: ReservationProviders,
        val beginAt: String,
        val endAt: String?,
        val deadlineReservation: String?,
        val site: Site?
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(Companion.RESPONSE_FIELDS[0], `__typename`)
                writer.writeString(Companion.RESPONSE_FIELDS[1], `id`)
                writer.writeString(Companion.RESPONSE_FIELDS[2], provider.rawValue)
                writer.writeString(Companion.RESPONSE_FIELDS[3], beginAt)
                writer.writeString(Companion.RESPONSE_FIELDS[4], endAt)
                writer.writeString(Companion.RESPONSE_FIELDS[5], deadlineReservation)
                // A null site writes a null object, mirroring how readObject returns null on the
                // way in.
                writer.writeObject(Companion.RESPONSE_FIELDS[6], site?.marshaller())
            }
        }

        companion object {
            /**
             * The seven entries are indexed 0 to 6 by invoke and marshaller below.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, false, null),
                ResponseField.forEnum("provider", "provider", null, false, null),
                ResponseField.forString("beginAt", "beginAt", null, false, null),
                ResponseField.forString("endAt", "endAt", null, true, null),
                ResponseField.forString("deadlineReservation", "deadlineReservation", null, true, null),
                ResponseField.forObject("site", "site", null, true, null))

            /**
             * Reads each field in array order; any null among the required ones throws and aborts
             * parsing of the enclosing response.
             */
            operator fun invoke(reader: ResponseReader): Session {
                val `__typename` = reader.readString(RESPONSE_FIELDS[0])!!
                val `id` = reader.readString(RESPONSE_FIELDS[1])!!
                val provider = ReservationProviders.safeValueOf(reader.readString(RESPONSE_FIELDS[2])!!)
                val beginAt = reader.readString(RESPONSE_FIELDS[3])!!
                val endAt = reader.readString(RESPONSE_FIELDS[4])
                val deadlineReservation = reader.readString(RESPONSE_FIELDS[5])
                val site = reader.readObject<Site>(RESPONSE_FIELDS[6]) { Site(it) }
                return Session(`__typename`, `id`, provider, beginAt, endAt, deadlineReservation, site)
            }

            fun Mapper(): ResponseFieldMapper<Session> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Every Site field is required, including the two coordinates, so a site present in the
     * response must carry all of them.
     */
    data class Site(
        val `__typename`: String = "Site",
        val `id`: String,
        val name: String,
        val provider: ReservationProviders,
        val address: String,
        val city: String,
        val zipCode: String,
        val latitude: Double,
        val longitude: Double
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(Companion.RESPONSE_FIELDS[0], `__typename`)
                writer.writeString(Companion.RESPONSE_FIELDS[1], `id`)
                writer.writeString(Companion.RESPONSE_FIELDS[2], name)
                writer.writeString(Companion.RESPONSE_FIELDS[3], provider.rawValue)
                writer.writeString(Companion.RESPONSE_FIELDS[4], address)
                writer.writeString(Companion.RESPONSE_FIELDS[5], city)
                writer.writeString(Companion.RESPONSE_FIELDS[6], zipCode)
                // Coordinates are written as doubles, matching the forDouble entries used when
                // reading.
                writer.writeDouble(Companion.RESPONSE_FIELDS[7], latitude)
                writer.writeDouble(Companion.RESPONSE_FIELDS[8], longitude)
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, false, null),
                ResponseField.forString("name", "name", null, false, null),
                ResponseField.forEnum("provider", "provider", null, false, null),
                ResponseField.forString("address", "address", null, false, null),
                ResponseField.forString("city", "city", null, false, null),
                ResponseField.forString("zipCode", "zipCode", null, false, null),
                ResponseField.forDouble("latitude", "latitude", null, false, null),
                ResponseField.forDouble("longitude", "longitude", null, false, null))

            operator fun invoke(reader: ResponseReader): Site {
                val `__typename` = reader.readString(RESPONSE_FIELDS[0])!!
                val `id` = reader.readString(RESPONSE_FIELDS[1])!!
                val name = reader.readString(RESPONSE_FIELDS[2])!!
                val provider = ReservationProviders.safeValueOf(reader.readString(RESPONSE_FIELDS[3])!!)
                val address = reader.readString(RESPONSE_FIELDS[4])!!
                val city = reader.readString(RESPONSE_FIELDS[5])!!
                val zipCode = reader.readString(RESPONSE_FIELDS[6])!!
                // readDouble returns a nullable Double; the !! unwraps it, so a missing coordinate
                // makes the whole Site fail to parse instead of defaulting to zero.
                val latitude = reader.readDouble(RESPONSE_FIELDS[7])!!
                val longitude = reader.readDouble(RESPONSE_FIELDS[8])!!
                return Site(`__typename`, `id`, name, provider, address, city, zipCode, latitude, longitude)
            }

            /**
             * Each level's Mapper wraps its invoke, so a Site can also be read on its own from any
             * reader positioned on a site object.
             */
            fun Mapper(): ResponseFieldMapper<Site> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }
}
