// Sample assembly for the example and the tests: a static method with in parameters, one with
// ref and out parameters, and an instance method that remembers earlier calls.
namespace Sample
{
    public class Calculator
    {
        int total;

        public static int Divide(int dividend, int divisor)
        {
            return dividend / divisor;
        }

        public static int Append(ref string text, string suffix, out string previous)
        {
            previous = text;
            text = text + suffix;
            return previous == null ? -1 : previous.Length;
        }

        public int Accumulate(int amount)
        {
            total += amount;
            return total;
        }
    }
}
