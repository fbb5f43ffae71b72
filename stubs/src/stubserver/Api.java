package stubserver;

/** One area of the stand-in server: answers the requests sent under one "ac" value. */
interface Api {
    /** Returns a Map (a JSON object), a List, a String, a Number, a Boolean or null. */
    Object handle(Req r) throws Exception;
}
